/*
 * One list row with an image address, a title and time text, plus an optional id. All fields are
 * fixed at construction and read through getters.
 */
package com.belrivel.conveniencenet.bean.indexbeans;

/**
 * 二手车 等信息列表的一行
 */
public class UsedCarData {

    private String imgUrl;
    private String title;
    private String time;
    private String id;

    /**
     * id stays null.
     */
    public UsedCarData(String imgUrl, String title, String time) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.time = time;
    }

    /**
     * Use this form when the row must carry an id. With the three-argument form, getId returns
     * null.
     */
    public UsedCarData(String imgUrl, String title, String time, String id) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.time = time;
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getId() {
        return id;
    }
}
