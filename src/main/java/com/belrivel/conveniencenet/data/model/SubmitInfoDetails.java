/*
 * Holds the details of one posted item: a status code, a message and a DataBean with title,
 * content, contact name, mobile and two image lists.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 信息详情 (issuedetails/module_details)
 */
public class SubmitInfoDetails {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String issue_name;
        private String mobile;
        /**
         * images and banner_image are independent lists, and either can be null or empty without
         * the other. Nothing here links their sizes, so code showing both must check each list
         * separately.
         */
        private List<String> images;
        private List<String> banner_image;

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

        public List<String> getImages() {
            return images;
        }

        public List<String> getBanner_image() {
            return banner_image;
        }
    }
}
