/*
 * Wraps the data for one product being ordered: its id, title and price. The shop it belongs to is
 * nested one level deeper as joinShop.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 提交订单 页面的商品信息 (new_plate/order_data)
 */
public class OrderDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String goods_id;
        private String title;
        // a decimal, parsed with BigDecimal / Float
        private String market_price;
        /**
         * joinShop is its own nested object holding the shop id and name. It is null when not
         * filled, so callers reading jid through it should check it first.
         */
        private JoinShopBean joinShop;

        public String getGoods_id() {
            return goods_id;
        }

        public String getTitle() {
            return title;
        }

        public String getMarket_price() {
            return market_price;
        }

        public JoinShopBean getJoinShop() {
            return joinShop;
        }

        public static class JoinShopBean {

            private String jid;
            private String sname;

            public String getJid() {
                return jid;
            }

            public String getSname() {
                return sname;
            }
        }
    }
}
