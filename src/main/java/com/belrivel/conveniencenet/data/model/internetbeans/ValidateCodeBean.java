/*
 * Holds the users/mobile_code reply: a status code, a message, and the verification code.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 获取验证码 (users/mobile_code)
 */
public class ValidateCodeBean {

    private int code;
    private String message;
    // 验证码
    private int yzm;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getYzm() {
        return yzm;
    }
}
