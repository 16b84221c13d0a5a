/*
 * Holds the access token and openid returned by the login exchange; both are null unless filled
 * from outside.
 */
package com.belrivel.conveniencenet.data.model;

/**
 * 微信 sns/oauth2/access_token 的返回数据
 */
public class WXLoginData {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
