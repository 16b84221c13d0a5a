/*
 * Plain-search result row for a classified post, with row type SIMPLE_SEARCH_TYPE_SIMPLE. The
 * image URL, title, time and id are fixed by the constructor, with id last, whereas SearchIndex3
 * takes id first.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/**
 * 普通搜索 分类信息单条数据
 */
public class SimpleSearchSimple extends SearchSource {

    private String imgUrl;
    private String title;
    private String time;
    private String id;

    public SimpleSearchSimple(String imgUrl, String title, String time, String id) {
        super(SIMPLE_SEARCH_TYPE_SIMPLE);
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
