/*
 * Models one page of a shop-list reply in three nested levels. The outer object wraps a single
 * data object, which holds the page's header picture, its page counters and the list of shops.
 * Every field is private and read only through getters, with no setters, so any field that was
 * never filled stays null or 0.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 新品上市 / 特价优惠 / 品质推荐 店铺列表 中的数据类
 * (new_plate/new_shop, new_plate/special_offers, new_plate/quality_assurance)
 */
public class AppendStoreListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * One page: the header picture, the page numbers and the shops of this page.
     */
    public static class DataBeanX {

        private String bg_pic;
        private int current_page;
        /**
         * Both page counters read 0 when never filled, so a reply without them looks like page 0
         * of 0.
         */
        private int total_page;
        private List<DataBean> data;

        public String getBg_pic() {
            return bg_pic;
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

            private String shop_id;
            private String sname;
            private String headimg;
            private String address;
            /**
             * sold_num and evaluate_num are kept as text, not numbers, and are returned unchanged.
             */
            private String sold_num;
            // "0".."5", parsed with Integer.parseInt
            private String evaluate_star;
            private String evaluate_num;

            public String getShop_id() {
                return shop_id;
            }

            public String getSname() {
                return sname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getAddress() {
                return address;
            }

            public String getSold_num() {
                return sold_num;
            }

            public String getEvaluate_star() {
                return evaluate_star;
            }

            public String getEvaluate_num() {
                return evaluate_num;
            }
        }
    }
}
