/*
 * Holds the register reply: a status code, a message text, and the new user's id kept as a string.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 注册 (users/register)
 */
public class RegisterBean {

    private int code;
    private String message;
    private String uid;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }
}
