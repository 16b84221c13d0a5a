/*
 * Holds only the user id string sent back by the server.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 微信登录上传成功后返回的用户 id
 */
public class WxSuccessBean {

    private String uid;

    public String getUid() {
        return uid;
    }
}
