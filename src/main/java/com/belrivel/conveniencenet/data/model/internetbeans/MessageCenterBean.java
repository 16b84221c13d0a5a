/*
 * Holds the message center list: a status code and entries with id, title, content, creation time,
 * status and mtype, all as text. Because status can be null, compare it as "0".equals(status)
 * instead of status.equals("0") to avoid a NullPointerException.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 消息中心 (config/msg_center)
 */
public class MessageCenterBean {

    private int code;
    // 列表的 key 是 "date"
    private List<DateBean> date;

    public int getCode() {
        return code;
    }

    public List<DateBean> getDate() {
        return date;
    }

    /**
     * Each entry's status decides which detail view applies, and its id is what that view needs.
     */
    public static class DateBean {

        private String id;
        private String title;
        private String content;
        private String create_time;
        // "0" / "2" 消息详情, "1" 或 null 信息详情
        private String status;
        private String mtype;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }

        public String getMtype() {
            return mtype;
        }
    }
}
