/*
 * Holds the user's own posts: a status code and entries with a numeric id and type, a title, the
 * creation time and an image path as text.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 我的发布 (users/ownissue)
 */
public class MinePublishBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * id and type are ints and read 0 when not filled. SubmitChangeData keeps type as a
         * String, so comparing the two needs String.valueOf.
         */
        private int id;
        // mtype
        private int type;
        private String title;
        private String create_time;
        private String images;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getImages() {
            return images;
        }
    }
}
