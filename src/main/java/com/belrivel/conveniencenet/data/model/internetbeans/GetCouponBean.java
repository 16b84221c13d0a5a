/*
 * Holds the coupons the user has claimed: a status code and DataBean entries with coupon and shop
 * ids, name, description, image, phone, a follow flag, the distance and the remaining time. time
 * is the only field with a setter, so it can be updated in place after filling.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.io.Serializable;
import java.util.List;

/**
 * 我领取的优惠券 (users/user_get_tickets)
 */
public class GetCouponBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The entries are Serializable but the outer GetCouponBean is not, so Java serialization can
     * pass single entries but not the whole response.
     */
    public static class DataBean implements Serializable {

        private String tid;
        private String jid;
        private String tname;
        private String miaoshu;
        private String img;
        private String phone;
        // 1 = 已关注
        private int is_attention;
        /**
         * The distance is kept as text, in whatever form it was received; no number or unit is
         * parsed here.
         */
        private String distance;
        // 剩余有效时间，秒
        private long time;

        public String getTid() {
            return tid;
        }

        public String getJid() {
            return jid;
        }

        public String getTname() {
            return tname;
        }

        public String getMiaoshu() {
            return miaoshu;
        }

        public String getImg() {
            return img;
        }

        public String getPhone() {
            return phone;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public String getDistance() {
            return distance;
        }

        public long getTime() {
            return time;
        }

        /**
         * Overwrites the remaining seconds without any check. A negative value is kept, so
         * setTime(getTime() - 1) at 0 gives -1.
         */
        public void setTime(long time) {
            this.time = time;
        }
    }
}
