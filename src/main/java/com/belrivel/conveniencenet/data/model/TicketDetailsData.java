/*
 * Holds the details of one coupon: a status code, a message and a DataBean with ids, names,
 * description, address, phone, the remaining count, follow and claimed flags, and two image lists.
 * None of the classes has a setter.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 优惠券详情 (module/ticketdetails)
 */
public class TicketDetailsData {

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

        /**
         * tid is an int while jid is a String. Comparing them with ids from other models therefore
         * needs a conversion, for example String.valueOf(tid).
         */
        private int tid;
        private String jid;
        private String sname;
        private String tname;
        private String miaoshu;
        private String address;
        private String phone;
        /**
         * last_num is an int and reads 0 when not filled, which looks the same as having no
         * coupons left.
         */
        private int last_num;
        // "1" = 已关注
        private String is_attention;
        // "0" = 还没有领取
        private String is_getticket;
        /**
         * img and img_thumb are separate lists; nothing here checks that they have the same size
         * or order.
         */
        private List<String> img;
        private List<String> img_thumb;

        public int getTid() {
            return tid;
        }

        public String getJid() {
            return jid;
        }

        public String getSname() {
            return sname;
        }

        public String getTname() {
            return tname;
        }

        public String getMiaoshu() {
            return miaoshu;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public int getLast_num() {
            return last_num;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public String getIs_getticket() {
            return is_getticket;
        }

        public List<String> getImg() {
            return img;
        }

        public List<String> getImg_thumb() {
            return img_thumb;
        }
    }
}
