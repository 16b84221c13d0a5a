/*
 * Binds the ride-share list response: code, message, a subscription flag and a list of posts.
 * Every field except code is a String, including ids and times, so is_subscibe is compared as text
 * and create_time needs parsing before any date arithmetic.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 顺风车 信息列表 (module/windcar_search)；code -1 = 该分类没有信息
 */
public class FreeRideData {

    private int code;
    private String message;
    // "1" = 已订阅 (key 拼写如此)
    private String is_subscibe;
    /**
     * Null, not an empty list, when the key is missing, so check code or null before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_subscibe() {
        return is_subscibe;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Ids stay strings here, while DiscountData and IndexSearchData.TypeBean-like beans use
         * int ids; convert explicitly when mixing them.
         */
        private String id;
        private String title;
        private String issue_name;
        private String mobile;
        private String create_time;
        // 一张图片的相对路径
        private String images;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIssue_name() {
            return issue_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getImages() {
            return images;
        }
    }
}
