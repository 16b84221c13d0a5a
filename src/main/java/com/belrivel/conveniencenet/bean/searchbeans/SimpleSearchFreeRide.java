/*
 * Plain-search result row for a ride-share post, with row type SIMPLE_SEARCH_TYPE_FREERIDE from
 * SearchSource. Its six strings and their constructor order are the same as FreeRideDatas, so the
 * same values can build either object. It keeps a nickname and a picture URL where SearchIndex2
 * has issue_name and images.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/**
 * 普通搜索 顺风车信息单条数据
 */
public class SimpleSearchFreeRide extends SearchSource {

    private String picUrl;
    private String nickname;
    private String title;
    private String time;
    private String phoneNumber;
    private String id;

    public SimpleSearchFreeRide(String picUrl, String nickname, String title, String time, String phoneNumber, String id) {
        super(SIMPLE_SEARCH_TYPE_FREERIDE);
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
