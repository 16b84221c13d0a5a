/*
 * Immutable row built in one constructor call from six strings: shop id, image address, name,
 * shipping text, distance and phone number.
 */
package com.belrivel.conveniencenet.bean.indexbeans;

/**
 * 免费送货 列表的一行
 */
public class FreeShippingDatas {

    private String jid;
    private String imgUrl;
    private String name;
    private String shipping;
    private String distance;
    private String phoneNumber;

    /**
     * The argument order must match the fields exactly. All six are strings, so a swapped pair
     * still compiles.
     */
    public FreeShippingDatas(String jid, String imgUrl, String name, String shipping, String distance, String phoneNumber) {
        this.jid = jid;
        this.imgUrl = imgUrl;
        this.name = name;
        this.shipping = shipping;
        this.distance = distance;
        this.phoneNumber = phoneNumber;
    }

    public String getJid() {
        return jid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getShipping() {
        return shipping;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
