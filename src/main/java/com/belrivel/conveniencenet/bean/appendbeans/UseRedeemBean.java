/*
 * Holds the money amount returned after a redeem code is used, as text.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 使用兑换码 的返回数据 (new_plate/use_redeem)
 */
public class UseRedeemBean {

    private String money;

    public String getMoney() {
        return money;
    }
}
