/*
 * Models one page of coupons. The outer object wraps a data object with the total count, the page
 * size, the page total and the coupon rows. Each row names its shop, its coupon and its distance.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 附近的优惠券 列表 中的数据类 (new_plate/ticket_list)
 */
public class TicketListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * For 45 coupons at 20 per page, ceil(45 / 20) = 3 pages. The three values arrive
         * separately, and nothing here checks that they agree.
         */
        private int total;
        private int per_page;
        private int total_page;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public int getPer_page() {
            return per_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String shop_id;
            private String shop_name;
            private String shop_avatar;
            private String ticket_name;
            private String ticket_content;
            private String distance;
            /**
             * ticket_number is an int, unlike the text fields beside it, and reads 0 when not
             * filled.
             */
            private int ticket_number;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_avatar() {
                return shop_avatar;
            }

            public String getTicket_name() {
                return ticket_name;
            }

            public String getTicket_content() {
                return ticket_content;
            }

            public String getDistance() {
                return distance;
            }

            public int getTicket_number() {
                return ticket_number;
            }
        }
    }
}
