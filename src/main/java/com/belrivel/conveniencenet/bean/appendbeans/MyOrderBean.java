/*
 * Models the order list as two counters plus orders grouped by shop. Each group has the shop name
 * and its orders. Each order carries ids, a title, a picture, the total price, payment and redeem
 * states, a rating and sale terms. All values are private and read only through getters.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 我的订单 中的数据类，按店铺分组 (new_plate/my_order)
 */
public class MyOrderBean {

    /**
     * The counters arrive as ints separate from the list, and nothing here derives them from it.
     * Both read 0 when not filled.
     */
    private int wait_use_num;
    private int wait_evaluate_num;
    private List<DataBean> data;

    public int getWait_use_num() {
        return wait_use_num;
    }

    public int getWait_evaluate_num() {
        return wait_evaluate_num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sname;
        private List<OrderBean> order;

        public String getSname() {
            return sname;
        }

        public List<OrderBean> getOrder() {
            return order;
        }

        public static class OrderBean {

            /**
             * order_id, shop_id and goods_id tie the entry to its order, its shop and its product.
             */
            private String order_id;
            private String shop_id;
            private String goods_id;
            private String title;
            private String bg_img;
            private String total_price;
            // "0" 未支付, "1" 已支付, "2" 退款中, "3" 已退款
            private String status;
            // "2" 未使用, "1" 已使用
            private String redeem_status;
            /**
             * evaluate_star is text here, so a numeric rating needs parsing first.
             */
            private String evaluate_star;
            /**
             * sale_type and sale_number are carried on each order as text, beside the order's own
             * status fields.
             */
            private String sale_type;
            private String sale_number;

            public String getOrder_id() {
                return order_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getBg_img() {
                return bg_img;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getStatus() {
                return status;
            }

            public String getRedeem_status() {
                return redeem_status;
            }

            public String getEvaluate_star() {
                return evaluate_star;
            }

            public String getSale_type() {
                return sale_type;
            }

            public String getSale_number() {
                return sale_number;
            }
        }
    }
}
