/*
 * Models one page of the shop list: a status code, the page counters and a list of shop rows. Each
 * row has an id, a name, images, a rating, counts, a distance and an address.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 商家 列表 中的数据类 (new_plate/shop_list)
 */
public class ShopListBean {

    /**
     * code is a top-level int status. It reads 0 when missing, so a 0 cannot tell a missing key
     * apart from one sent as 0.
     */
    private int code;
    private int current_page;
    private int total_page;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String jid;
        private String sname;
        private String headimg;
        private String type_icon;
        /**
         * evaluate_star is an int here, so it can be used as a count without parsing.
         */
        private int evaluate_star;
        private String evaluate_num;
        /**
         * sold_num, evaluate_num and distance stay text and are returned unchanged.
         */
        private String sold_num;
        private String distance;
        private String address;

        public String getJid() {
            return jid;
        }

        public String getSname() {
            return sname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getType_icon() {
            return type_icon;
        }

        public int getEvaluate_star() {
            return evaluate_star;
        }

        public String getEvaluate_num() {
            return evaluate_num;
        }

        public String getSold_num() {
            return sold_num;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }
    }
}
