/*
 * Both constructors fix type 8197. The one-argument form also stores code, and no getter is
 * declared for it.
 */
package com.belrivel.conveniencenet.bean.indexbeans.mainbeans;

/**
 * 微信登录后回到 MainActivity
 */
public class WxNewIntent extends NewIntentType {

    private String code;

    /**
     * code stays null.
     */
    public WxNewIntent() {
        super(8197);
    }

    public WxNewIntent(String code) {
        super(8197);
        this.code = code;
    }
}
