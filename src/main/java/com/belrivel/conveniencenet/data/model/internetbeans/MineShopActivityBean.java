/*
 * Holds the activity posts of one shop: a status code and entries with numeric ids, the shop's
 * name and head image, content, the creation time, and two image lists. The class is read-only,
 * with no setters.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 一个商家的活动 (users/shop_action)
 */
public class MineShopActivityBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The entries have the same fields as ShopDiscountData.DataBean minus jid and is_attention.
     * The two classes share no type, so code that handles both must map each one separately.
     */
    public static class DataBean {

        private int id;
        private int tid;
        private String sname;
        private String headimg;
        private String content;
        private String create_time;
        private List<String> actimgs;
        /**
         * The thumbnails are a separate list, and nothing here checks that it matches actimgs in
         * size or order.
         */
        private List<String> actimgs_thumb;

        public int getId() {
            return id;
        }

        public int getTid() {
            return tid;
        }

        public String getSname() {
            return sname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getActimgs() {
            return actimgs;
        }

        public List<String> getActimgs_thumb() {
            return actimgs_thumb;
        }
    }
}
