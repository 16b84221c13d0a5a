/*
 * Holds the user's own shop: a status code and a DataBean with the shop id, name, address, phone,
 * type name and id, head image, join time and main business. Every field except jid is text, and
 * getData returns null when nothing was filled.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 我的店铺 (users/ownshop)
 */
public class MineShopBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * jid is an int here but a String in AttentionBean and GetCouponBean, so comparing ids
         * across these models needs a conversion such as String.valueOf(jid).
         */
        private int jid;
        private String sname;
        private String address;
        private String phone;
        private String tname;
        /**
         * typeid is a String here but an int in GetJoinTypeBean, so finding the matching type
         * needs Integer.parseInt, which throws on null or non-numeric text.
         */
        private String typeid;
        private String headimg;
        // 入驻时间，直接显示
        private String join_time;
        private String main_business;

        public int getJid() {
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

        public String getTname() {
            return tname;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getJoin_time() {
            return join_time;
        }

        public String getMain_business() {
            return main_business;
        }
    }
}
