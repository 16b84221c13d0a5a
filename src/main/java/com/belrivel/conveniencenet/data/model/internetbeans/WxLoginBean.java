package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 微信登录 (users/login, method 1)；uid 和 jid 在最外层
 */
public class WxLoginBean {

    private String uid;
    private String jid;

    public String getUid() {
        return uid;
    }

    public String getJid() {
        return jid;
    }
}
