/*
 * Wraps a shop's name, head image and main business under one data object. Each value is text with
 * a getter and no setter, so any value left unset reads null.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 店铺详情 分享 中的数据类 (new_plate/details_share)
 */
public class DetailsShareBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sname;
        private String headimg;
        private String main_business;

        public String getSname() {
            return sname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getMain_business() {
            return main_business;
        }
    }
}
