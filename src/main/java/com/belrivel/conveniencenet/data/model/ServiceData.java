/*
 * Holds a status code and two phone numbers. It implements Serializable, so Java serialization can
 * write all three fields together.
 */
package com.belrivel.conveniencenet.data.model;

import java.io.Serializable;

/**
 * 客服电话 (index/kefu)
 */
public class ServiceData implements Serializable {

    private int code;
    // 客服电话
    private String kefu;
    // 招商电话
    private String shop;

    public int getCode() {
        return code;
    }

    public String getKefu() {
        return kefu;
    }

    public String getShop() {
        return shop;
    }
}
