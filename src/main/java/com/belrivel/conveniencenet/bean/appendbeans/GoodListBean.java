/*
 * Models a flat list of goods rows with ids, prices, sale rules, counts and a thumbnail, all kept
 * as text. Each row also has a public isChecked flag that callers can set directly; it is false
 * until they do.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 我的商品 列表 中的数据类 (new_plate/goods_list)
 */
public class GoodListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_id;
        private String title;
        private String price;
        /**
         * market_price is a second price beside price. Both are text, and nothing here compares
         * them.
         */
        private String market_price;
        // "1" 长期出售, "2" 每人限购一份, "3" 限量
        private String sale_type;
        private String sale_number;
        /**
         * sold_num is text, so any arithmetic on it needs a parse first.
         */
        private String sold_num;
        private String goods_bg_img_thumb;
        // 选中状态，只在本地使用
        public boolean isChecked;

        public String getGoods_id() {
            return goods_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getSale_type() {
            return sale_type;
        }

        public String getSale_number() {
            return sale_number;
        }

        public String getSold_num() {
            return sold_num;
        }

        public String getGoods_bg_img_thumb() {
            return goods_bg_img_thumb;
        }
    }
}
