/*
 * Holds a status code, the phone number to call for a join password, and the password itself; both
 * of the latter are text.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 加盟说明 (shop/getshoppwd)
 */
public class GetJoinPhoneBean {

    private int code;
    // 获取加盟密码的电话
    private String mobile;
    // 加盟密码
    private String pwd;

    public int getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPwd() {
        return pwd;
    }
}
