/*
 * Models a shop detail response: a code string and a DataBean holding the shop's fields, one
 * TicketBean and a list of ShopGoodsBean items. Every value is a string, including counts, stars,
 * prices and yes/no flags, so callers parse or compare text themselves. The nested classes only
 * hold data. Their getters return the stored objects directly, so changing a returned list alters
 * the bean.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 店铺详情  中的数据类
 */
public class ShopDetailBean {

    private DataBean data;
    /**
     * A string rather than a number, so any success check compares text.
     */
    private String code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The accessors for main_business and phone appear before the fields they use; Java allows
     * this, and the order has no effect.
     */
    public static class DataBean {
        public String getMain_business() {
            return main_business;
        }

        public void setMain_business(String main_business) {
            this.main_business = main_business;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        private String shop_id;
        private String sold_num;
        /**
         * The flags here and in the nested classes (is_own_shop, is_attent, is_get, is_own,
         * is_buy) are strings, not booleans, so an absent value reads as null rather than false.
         */
        private String is_own_shop;
        private String sname;
        /**
         * evaluate_num, evaluate_star and sold_num hold numeric text and must be converted before
         * any arithmetic.
         */
        private String evaluate_num;
        private String bg_pic;
        private String background_num;
        private String evaluate_star;
        /**
         * A single ticket object, not a list. It stays null when unset, so check it before reading
         * its fields.
         */
        private TicketBean ticket;
        private String address;
        private String is_attent;
        /**
         * The shop's goods in order; null until set, not an empty list.
         */
        private List<ShopGoodsBean> shopGoods;
        private String main_business;
        private String phone;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getSold_num() {
            return sold_num;
        }

        public void setSold_num(String sold_num) {
            this.sold_num = sold_num;
        }

        public String getIs_own_shop() {
            return is_own_shop;
        }

        public void setIs_own_shop(String is_own_shop) {
            this.is_own_shop = is_own_shop;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getEvaluate_num() {
            return evaluate_num;
        }

        public void setEvaluate_num(String evaluate_num) {
            this.evaluate_num = evaluate_num;
        }

        public String getBg_pic() {
            return bg_pic;
        }

        public void setBg_pic(String bg_pic) {
            this.bg_pic = bg_pic;
        }

        public String getBackground_num() {
            return background_num;
        }

        public void setBackground_num(String background_num) {
            this.background_num = background_num;
        }

        public String getEvaluate_star() {
            return evaluate_star;
        }

        public void setEvaluate_star(String evaluate_star) {
            this.evaluate_star = evaluate_star;
        }

        public TicketBean getTicket() {
            return ticket;
        }

        public void setTicket(TicketBean ticket) {
            this.ticket = ticket;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_attent() {
            return is_attent;
        }

        public void setIs_attent(String is_attent) {
            this.is_attent = is_attent;
        }

        /**
         * Returns the stored list itself, so edits made through it change this bean.
         */
        public List<ShopGoodsBean> getShopGoods() {
            return shopGoods;
        }

        public void setShopGoods(List<ShopGoodsBean> shopGoods) {
            this.shopGoods = shopGoods;
        }

        /**
         * Describes the shop's one ticket: id, remaining count, whether it has been taken,
         * description and ownership flag, all as strings.
         */
        public static class TicketBean {
            private String tid;
            /**
             * The remaining count as text; parse it before any numeric comparison.
             */
            private String last_num;
            private String is_get;
            private String ticket_miaoshu;
            private String is_own;

            public String getIs_own() {
                return is_own;
            }

            public void setIs_own(String is_own) {
                this.is_own = is_own;
            }

            public String getLast_num() {
                return last_num;
            }

            public void setLast_num(String last_num) {
                this.last_num = last_num;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getIs_get() {
                return is_get;
            }

            public void setIs_get(String is_get) {
                this.is_get = is_get;
            }

            public String getTicket_miaoshu() {
                return ticket_miaoshu;
            }

            public void setTicket_miaoshu(String ticket_miaoshu) {
                this.ticket_miaoshu = ticket_miaoshu;
            }
        }

        /**
         * One goods entry of the shop. Many of its fields share names and string types with
         * IssueGoodBean's fields.
         */
        public static class ShopGoodsBean {
            public String getGoods_miaoshu() {
                return goods_miaoshu;
            }

            public void setGoods_miaoshu(String goods_miaoshu) {
                this.goods_miaoshu = goods_miaoshu;
            }

            public String getSale_number() {
                return sale_number;
            }

            public void setSale_number(String sale_number) {
                this.sale_number = sale_number;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getSold_num() {
                return sold_num;
            }

            public void setSold_num(String sold_num) {
                this.sold_num = sold_num;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getPic_show() {
                return pic_show;
            }

            public void setPic_show(String pic_show) {
                this.pic_show = pic_show;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }

            public String getSale_type() {
                return sale_type;
            }

            public void setSale_type(String sale_type) {
                this.sale_type = sale_type;
            }

            /**
             * Declared after their accessors, like main_business and phone above.
             */
            private String goods_miaoshu;
            private String sale_number;
            private String title;
            /**
             * Price and market price are strings, so a price difference needs both parsed first.
             */
            private String price;
            private String market_price;
            private String shop_id;
            private String sold_num;
            private String goods_id;
            private String pic_show;
            /**
             * Another string flag, null when unset.
             */
            private String is_buy;
            private String sale_type;
        }
    }
}
