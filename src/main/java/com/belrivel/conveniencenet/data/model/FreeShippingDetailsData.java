/*
 * Binds the free-delivery shop detail response, which holds one data object and no code or message
 * field. That object carries the shop's text fields, two image lists, an int coupon id and an
 * attention flag kept as a string.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 免费送货 商家详情 (module/freetodetails)
 */
public class FreeShippingDetailsData {

    /**
     * Null if the response lacks data, so every detail read has to guard for it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String jid;
        private String sname;
        private String address;
        private String phone;
        private String free_description;
        /**
         * Nothing here ties this list to free_image_thumb in length, so check both sizes before
         * indexing one by the other's position.
         */
        private List<String> free_image;
        private List<String> free_image_thumb;
        // 商家的优惠券，0 或 -1 = 没有
        private int tid;
        // "1" = 已关注
        private String is_attention;

        public String getJid() {
            return jid;
        }

        public String getSname() {
            return sname;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getFree_description() {
            return free_description;
        }

        public List<String> getFree_image() {
            return free_image;
        }

        public List<String> getFree_image_thumb() {
            return free_image_thumb;
        }

        public int getTid() {
            return tid;
        }

        public String getIs_attention() {
            return is_attention;
        }
    }
}
