/*
 * Holds the shop/search_history reply: a status code and a list of coupons, each with the same
 * fields as the single coupon of the ticket list reply. There are only getters, so the values come
 * from the deserialiser.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 优惠券历史记录 (shop/search_history)
 */
public class SearchHistoryBean {

    private int code;
    /**
     * Null when the reply has no data field, so check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int tid;
        private String tname;
        /**
         * Kept as raw text from the reply and not parsed into a date.
         */
        private String create_time;
        // 总数
        private int num;
        // 剩余
        private int last_num;
        // 已领取未使用
        private int not_used;
        // 已使用
        private int used_num;
        /**
         * The image is kept exactly as the string the server sent.
         */
        private String img;

        public int getTid() {
            return tid;
        }

        public String getTname() {
            return tname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getNum() {
            return num;
        }

        public int getLast_num() {
            return last_num;
        }

        public int getNot_used() {
            return not_used;
        }

        public int getUsed_num() {
            return used_num;
        }

        public String getImg() {
            return img;
        }
    }
}
