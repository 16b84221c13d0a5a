/*
 * Wraps a shop's name and address one level down, under data. getData returns null if that object
 * was never filled.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 用户反馈（举报商家）页面 的店铺信息 (new_plate/user_feedback)
 */
public class FeedbackBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sname;
        private String address;

        public String getSname() {
            return sname;
        }

        public String getAddress() {
            return address;
        }
    }
}
