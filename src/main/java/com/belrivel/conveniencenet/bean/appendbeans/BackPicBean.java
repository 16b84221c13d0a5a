/*
 * Wraps a single picture address one level down, under data.pic. getData returns null when data
 * was never filled.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 发布图片 页面头部的店铺背景图 (new_plate/back_pic)
 */
public class BackPicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
