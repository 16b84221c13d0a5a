/*
 * Holds the users/deal reply: a status code, a message, and a nested data object whose content
 * string is the agreement body. The body is reached through getData().getContent().
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 用户协议 (users/deal)
 */
public class UserAgreementBean {

    private int code;
    private String message;
    /**
     * Null when the reply has no data object.
     */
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

        // 协议正文 (html)
        private String content;

        public String getContent() {
            return content;
        }
    }
}
