/*
 * Holds a status code and one nested DataBean with a title, content and image for sharing. getData
 * returns null when nothing was filled, so callers must check it before reading title, content or
 * img.
 */
package com.belrivel.conveniencenet.data.model;

/**
 * 分享的标题、内容和图片 (module/wx_share)
 */
public class ShareDatas {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }
    }
}
