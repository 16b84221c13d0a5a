/*
 * Binds the home search response, which groups results into six lists: shops, ride-share posts,
 * other classified posts, shop activities, coupons and free-delivery shops. Each list has its own
 * nested bean with getters only and no setters. Any key the response omits leaves its list null,
 * so a consumer must null-check each list separately before walking it. Most ids, counts and
 * distances arrive as strings, while the attention, ticket and ownership flags are ints.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 首页搜索 (index/search)；每个列表都可以没有
 */
public class IndexSearchData {

    private int code;
    /**
     * Shop results. Sales, star rating and review count all arrive as text.
     */
    private List<ShopBean> shop;
    /**
     * Ride-share posts, with the same seven fields as SearchIndex2.
     */
    private List<WindcarBean> windcar;
    /**
     * Other classified posts, with the same five fields as SearchIndex3.
     */
    private List<AlltypeBean> alltype;
    /**
     * Shop activities, carrying what DiscountData holds. Here id, jid and tid are strings where
     * DiscountData has ints, and is_attention is an int where DiscountData has a boolean, so a
     * conversion needs parsing and a comparison.
     */
    private List<ActionBean> action;
    /**
     * Coupons, each with counts, owner ids and three int flags.
     */
    private List<TicketBean> ticket;
    /**
     * Free-delivery shops, with the same fields as FreeShippingData.ShopBean and SearchIndex6.
     */
    private List<FreetoBean> freeto;

    public int getCode() {
        return code;
    }

    public List<ShopBean> getShop() {
        return shop;
    }

    public List<WindcarBean> getWindcar() {
        return windcar;
    }

    public List<AlltypeBean> getAlltype() {
        return alltype;
    }

    public List<ActionBean> getAction() {
        return action;
    }

    public List<TicketBean> getTicket() {
        return ticket;
    }

    public List<FreetoBean> getFreeto() {
        return freeto;
    }

    /**
     * 商家
     */
    public static class ShopBean {

        /**
         * The shop id is kept as text, like every field in this bean.
         */
        private String jid;
        private String sname;
        private String phone;
        private String headimg;
        private String address;
        private String sold_num;
        /**
         * The rating is kept as text, so it must be parsed before any numeric use, and a missing
         * value stays null.
         */
        private String evaluate_star;
        private String evaluate_num;
        /**
         * Stored as given, whether it holds a path or a full address, with no prefixing here.
         */
        private String type_icon;
        /**
         * The distance is kept as text with no parsing, as in the other shop beans.
         */
        private String distance;

        public String getJid() {
            return jid;
        }

        public String getSname() {
            return sname;
        }

        public String getPhone() {
            return phone;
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

        public String getType_icon() {
            return type_icon;
        }

        public String getDistance() {
            return distance;
        }
    }

    /**
     * 顺风车信息 (mtype 11 / 12)
     */
    public static class WindcarBean {

        private String id;
        private String title;
        private String create_time;
        private String issue_name;
        /**
         * A single string, not a list, so a post with several pictures depends on how the server
         * packs them.
         */
        private String images;
        /**
         * This holds the mtype value, which SearchIndex2 keeps under the name classify.
         */
        private String type;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIssue_name() {
            return issue_name;
        }

        public String getImages() {
            return images;
        }

        public String getType() {
            return type;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * 其他分类信息；type 是 mtype
     */
    public static class AlltypeBean {

        private String id;
        private String title;
        private String create_time;
        private String images;
        /**
         * The mtype value as text, which SearchIndex3 keeps under the name classify.
         */
        private String type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getImages() {
            return images;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 商家活动
     */
    public static class ActionBean {

        private String id;
        private String content;
        private String create_time;
        private String jid;
        private String headimg;
        private String sname;
        /**
         * tid is a String here and an int in DiscountData, so Integer.parseInt throws
         * NumberFormatException on an empty, null or non-numeric value when converting.
         */
        private String tid;
        /**
         * An int flag, so compare it against a number, unlike the string flags in FreeRideData and
         * FreeShippingDetailsData.
         */
        private int is_attention;
        /**
         * Full pictures and actimgs_thumb are separate lists, and nothing here guarantees they
         * have the same length.
         */
        private List<String> actimgs;
        private List<String> actimgs_thumb;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getJid() {
            return jid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getSname() {
            return sname;
        }

        public String getTid() {
            return tid;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public List<String> getActimgs() {
            return actimgs;
        }

        public List<String> getActimgs_thumb() {
            return actimgs_thumb;
        }
    }

    /**
     * 优惠券
     */
    public static class TicketBean {

        /**
         * The coupon name, next to miaoshu, with both kept as text as given.
         */
        private String tname;
        private String miaoshu;
        /**
         * The remaining count is kept as text, so parse it before comparing it with zero.
         */
        private String last_num;
        private String jid;
        private String tid;
        private String phone;
        private String distance;
        private String img;
        /**
         * An int flag, matching the type ActionBean uses for the same key.
         */
        private int is_attention;
        // 0 = 还没有领取
        private int is_getticket;
        /**
         * A third int flag. Like the other two it defaults to 0 when the key is absent, because
         * int fields start at 0.
         */
        private int is_own;

        public String getTname() {
            return tname;
        }

        public String getMiaoshu() {
            return miaoshu;
        }

        public String getLast_num() {
            return last_num;
        }

        public String getJid() {
            return jid;
        }

        public String getTid() {
            return tid;
        }

        public String getPhone() {
            return phone;
        }

        public String getDistance() {
            return distance;
        }

        public String getImg() {
            return img;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public int getIs_getticket() {
            return is_getticket;
        }

        public int getIs_own() {
            return is_own;
        }
    }

    /**
     * 免费送货商家
     */
    public static class FreetoBean {

        /**
         * The same id key as FreeShippingData.ShopBean, so one shop can be matched across both
         * responses by this string.
         */
        private String jid;
        private String headimg;
        private String sname;
        private String phone;
        private String free_description;
        /**
         * Kept as text, as in SearchIndex6, and copied without change.
         */
        private String distance;

        public String getJid() {
            return jid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getSname() {
            return sname;
        }

        public String getPhone() {
            return phone;
        }

        public String getFree_description() {
            return free_description;
        }

        public String getDistance() {
            return distance;
        }
    }
}
