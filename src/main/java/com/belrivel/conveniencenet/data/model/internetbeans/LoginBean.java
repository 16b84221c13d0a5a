/*
 * Holds the result of a phone login: a code, a message and a DataBean with the user id as text.
 * getData can be null, so check it before reading getData().getUid().
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 手机号登录 (users/login, method 2)
 */
public class LoginBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
