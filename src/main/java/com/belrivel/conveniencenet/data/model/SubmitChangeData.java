/*
 * Holds the stored values of one of the user's own posts so they can be edited: a status code and
 * a DataBean with title, content, contact name, mobile, type, the type's title, itid, the validity
 * period's name and the image paths. getData is null when nothing was filled.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 要编辑的信息 (users/ownissue_edit)
 */
public class SubmitChangeData {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The getters return values as stored, with no trimming or conversion, so an empty string and
     * null stay different values.
     */
    public static class DataBean {

        private String title;
        private String content;
        private String issue_name;
        private String mobile;
        // mtype
        private String type;
        // 类型的名称
        private String atitle;
        private String itid;
        // 有效时间的名称
        private String issue_time_type;
        /**
         * The images are the only list here; the list can be null, and it is handed out directly,
         * not copied.
         */
        private List<String> images;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIssue_name() {
            return issue_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getType() {
            return type;
        }

        public String getAtitle() {
            return atitle;
        }

        public String getItid() {
            return itid;
        }

        public String getIssue_time_type() {
            return issue_time_type;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
