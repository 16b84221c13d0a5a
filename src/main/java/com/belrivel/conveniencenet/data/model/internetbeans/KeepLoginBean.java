/*
 * Models a login-state response made of an integer code, a message string and a nested DataBean of
 * user fields such as mobile, names, ids, counters and integer flags. Only getters and setters are
 * defined, with no constructor or toString, so every value starts at its Java default of 0 or null
 * until it is set.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

public class KeepLoginBean {

    /**
     * Result code of the response; it stays 0 if never set.
     */
    private int code;
    /**
     * Null until set, so check it before reading any user field.
     */
    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested type, so it is created without an outer KeepLoginBean.
     */
    public static class DataBean {

        private String mobile;
        /**
         * Stored as an int like is_free, so its meaning comes from the number itself, and 0 is the
         * default.
         */
        private int is_shoper;
        private int login_times;
        private String images;
        /**
         * Numeric here, while ChangeShopInfoBean holds jid as a String, so moving it between the
         * two needs a conversion.
         */
        private int jid;
        private int attention_num;
        private String city_name;
        private String uname;
        /**
         * Separate from jid; both are ints and both default to 0.
         */
        private int uid;
        private int is_free;
        private int is_bindMobile;//判断此用户是否绑定手机号码 1,已绑定   0,未绑定

        /**
         * These accessors sit above the main_business field, which Java allows because field order
         * does not affect them.
         */
        public String getMain_business() {
            return main_business;
        }

        public void setMain_business(String main_business) {
            this.main_business = main_business;
        }

        private String main_business;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public int getAttention_num() {
            return attention_num;
        }

        public void setAttention_num(int attention_num) {
            this.attention_num = attention_num;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getLogin_times() {
            return login_times;
        }

        public void setLogin_times(int login_times) {
            this.login_times = login_times;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getJid() {
            return jid;
        }

        public void setJid(int jid) {
            this.jid = jid;
        }

        public int getIs_bindMobile() {
            return is_bindMobile;
        }

        public void setIs_bindMobile(int is_bindMobile) {
            this.is_bindMobile = is_bindMobile;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public int getIs_shoper() {
            return is_shoper;
        }

        public void setIs_shoper(int is_shoper) {
            this.is_shoper = is_shoper;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
