/*
 * Immutable row for the ride-share list, with six strings set once in the constructor. Its
 * argument order (picUrl, nickname, title, time, phoneNumber, id) matches SimpleSearchFreeRide,
 * but this class carries no row type because it does not extend SearchSource.
 */
package com.belrivel.conveniencenet.data.model;

/**
 * 顺风车 列表的一行
 */
public class FreeRideDatas {

    private String picUrl;
    private String nickname;
    private String title;
    private String time;
    private String phoneNumber;
    private String id;

    public FreeRideDatas(String picUrl, String nickname, String title, String time, String phoneNumber, String id) {
        this.picUrl = picUrl;
        this.nickname = nickname;
        this.title = title;
        this.time = time;
        this.phoneNumber = phoneNumber;
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getId() {
        return id;
    }
}
