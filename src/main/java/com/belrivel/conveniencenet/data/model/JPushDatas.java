/*
 * Holds four text values sent with a push notification. With no setters or constructor, each one
 * is null unless filled from outside this class.
 */
package com.belrivel.conveniencenet.data.model;

/**
 * 极光推送 通知附带的数据 (extras)
 * status: "0" / "2" 消息详情, "1" 信息详情, "3" / "4" 店铺信息
 */
public class JPushDatas {

    private String id;
    private String status;
    private String mtype;
    private String type;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getMtype() {
        return mtype;
    }

    public String getType() {
        return type;
    }
}
