/*
 * Holds one result made of a status code, a message, an int visit count, a list of shops and a
 * list of ads, each field with a plain getter and setter. The getters return the stored list
 * references themselves, so changes a caller makes to a returned list also change this object.
 * ShopBean and AdBean are static nested classes, so they can be created without an IndexData
 * instance. The toString methods nest: IndexData prints each list, which calls every element's own
 * toString, giving output such as IndexData{code=0, message='ok', visit=3, shop=[ShopBean{...}],
 * ad=[AdBean{...}]}.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

public class IndexData{

    private int code;
    private String message;
    private int visit;
    /**
     * A list that was never set stays null, and toString then prints shop=null.
     */
    private List<ShopBean> shop;
    private List<AdBean> ad;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public List<ShopBean> getShop() {
        return shop;
    }

    public void setShop(List<ShopBean> shop) {
        this.shop = shop;
    }

    public List<AdBean> getAd() {
        return ad;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    /**
     * Describes one shop entry. The int fields jid, tid, last_num, join_time and distance read 0
     * when never set, while every String field reads null.
     */
    public static class ShopBean {
        private int jid;
        private String headimg;
        private String phone;
        private int tid;
        private String sname;
        private int last_num;
        private int join_time;
        /**
         * Kept as a String rather than a boolean, so callers compare its text instead of testing a
         * flag.
         */
        private String is_attention;
        /**
         * Also a String flag, handled the same way as is_attention.
         */
        private String is_getticket;
        /**
         * Held as an int, so it can carry no fractional part.
         */
        private int distance;
        private String miaoshu;
        /**
         * This and evaluate_num are Strings, so any arithmetic on them needs parsing first.
         */
        private String sold_num;        //  销售额
        private String evaluate_num;    //  评论数
        private String stype_id;        //  二级类型
        private String tname;           //  商铺类型
        private String type_icon;       //  类型图片
        /**
         * Kept as a String even though it is a rating, so sorting or averaging needs parsing
         * first.
         */
        private String evaluate_star;   //  评分
        private String address;        //  地址

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public String getEvaluate_star() {
            return evaluate_star;
        }

        public void setEvaluate_star(String evaluate_star) {
            this.evaluate_star = evaluate_star;
        }

        public String getSold_num() {
            return sold_num;
        }

        public void setSold_num(String sold_num) {
            this.sold_num = sold_num;
        }

        public String getEvaluate_num() {
            return evaluate_num;
        }

        public void setEvaluate_num(String evaluate_num) {
            this.evaluate_num = evaluate_num;
        }

        public String getStype_id() {
            return stype_id;
        }

        public void setStype_id(String stype_id) {
            this.stype_id = stype_id;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getMiaoshu() {
            return miaoshu;
        }

        public void setMiaoshu(String miaoshu) {
            this.miaoshu = miaoshu;
        }

        public int getJid() {
            return jid;
        }

        public void setJid(int jid) {
            this.jid = jid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public int getLast_num() {
            return last_num;
        }

        public void setLast_num(int last_num) {
            this.last_num = last_num;
        }

        public int getJoin_time() {
            return join_time;
        }

        public void setJoin_time(int join_time) {
            this.join_time = join_time;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        public String getIs_getticket() {
            return is_getticket;
        }

        public void setIs_getticket(String is_getticket) {
            this.is_getticket = is_getticket;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        /**
         * Prints only the fields from jid through miaoshu. The later fields, sold_num through
         * address, do not appear, so log output will not show them. Each String value is quoted,
         * so an unset sname prints as sname='null'.
         */
        @Override
        public String toString() {
            return "ShopBean{" +
                    "jid=" + jid +
                    ", headimg='" + headimg + '\'' +
                    ", phone='" + phone + '\'' +
                    ", tid=" + tid +
                    ", sname='" + sname + '\'' +
                    ", last_num=" + last_num +
                    ", join_time=" + join_time +
                    ", is_attention='" + is_attention + '\'' +
                    ", is_getticket='" + is_getticket + '\'' +
                    ", distance=" + distance +
                    ", miaoshu='" + miaoshu + '\'' +
                    '}';
        }
    }

    /**
     * Describes one ad entry with an image String and two int fields, each reading 0 when never
     * set.
     */
    public static class AdBean {

        private String image;
        private int id;
        private int city_hot;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCity_hot() {
            return city_hot;
        }

        public void setCity_hot(int city_hot) {
            this.city_hot = city_hot;
        }

        /**
         * With image unset and id 5, this prints AdBean{image='null', id=5, city_hot=0}.
         */
        @Override
        public String toString() {
            return "AdBean{" +
                    "image='" + image + '\'' +
                    ", id=" + id +
                    ", city_hot=" + city_hot +
                    '}';
        }
    }

    /**
     * Joins the top-level fields with both lists. A list's own toString prints its elements in
     * brackets, so an empty ad list shows as ad=[].
     */
    @Override
    public String toString() {
        return "IndexData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", visit=" + visit +
                ", shop=" + shop +
                ", ad=" + ad +
                '}';
    }
}
