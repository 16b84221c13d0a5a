/*
 * Models the followed-shop list as a flat list of shop rows. Each row has an id, images, a name, a
 * rating, counts, a distance and an address.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 我关注的店铺 中的数据类 (new_plate/my_attention_shop)
 */
public class MyAttentionShopBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String jid;
        private String headimg;
        private String type_icon;
        private String sname;
        /**
         * The star rating is a ready int here, unlike the string evaluate_star in
         * AppendStoreListBean, so no parse is needed. It reads 0 when not filled.
         */
        private int evaluate_star;
        private String evaluate_num;
        private String sold_num;
        /**
         * distance is text and is returned as given; nothing here converts units.
         */
        private String distance;
        private String address;

        public String getJid() {
            return jid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getType_icon() {
            return type_icon;
        }

        public String getSname() {
            return sname;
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
