/*
 * Binds the free-delivery shop list response: code, message and a list of shops. Each ShopBean has
 * the same six fields as IndexSearchData.FreetoBean, in a different order. distance and phone stay
 * strings, and nothing here parses or formats them.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 免费送货 商家列表 (module/freeto)；code -1 = 没有数据
 */
public class FreeShippingData {

    private int code;
    private String message;
    /**
     * Null rather than empty when the key is absent, so check code before iterating.
     */
    private List<ShopBean> shop;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ShopBean> getShop() {
        return shop;
    }

    public static class ShopBean {

        private String jid;
        private String sname;
        private String headimg;
        private String free_description;
        private String distance;
        private String phone;

        public String getJid() {
            return jid;
        }

        public String getSname() {
            return sname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getFree_description() {
            return free_description;
        }

        public String getDistance() {
            return distance;
        }

        public String getPhone() {
            return phone;
        }
    }
}
