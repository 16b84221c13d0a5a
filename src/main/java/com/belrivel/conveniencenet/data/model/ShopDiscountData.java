/*
 * Holds one page of shop activity posts: a status code, a message, a flag for a further page, and
 * the posts. Each DataBean holds numeric ids, the shop's name and head image, text content, the
 * creation time, two image lists and a follow flag. Nothing here has a setter.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 商家活动 列表 (module/see_action)
 */
public class ShopDiscountData {

    private int code;
    private String message;
    // 1 = 还有下一页
    private int is_has;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getIs_has() {
        return is_has;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The ids are ints and read 0 when not filled, so 0 cannot be told apart from a missing
         * id.
         */
        private int id;
        private int jid;
        private int tid;
        private String sname;
        private String headimg;
        private String content;
        /**
         * The creation time stays as text and is not parsed into a date in this class.
         */
        private String create_time;
        /**
         * Full images and thumbnails come as two separate lists; this class does not check that
         * they have the same length or order, so index i in one need not match index i in the
         * other.
         */
        private List<String> actimgs;
        private List<String> actimgs_thumb;
        // 1 = 已关注
        private int is_attention;

        public int getId() {
            return id;
        }

        public int getJid() {
            return jid;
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

        public int getIs_attention() {
            return is_attention;
        }
    }
}
