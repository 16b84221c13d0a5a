/*
 * Holds the monthly join fee as a float and the selectable durations. Each duration has an id, the
 * number of months as text, and a choose flag that is used only locally. No total is computed
 * here: for 3 months at 100.0, a caller must parse time_type and multiply.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 加盟时间和费用 (shop/join_time)
 */
public class GetJoinTimeBean {

    private int code;
    // 每月的加盟费
    private float join_money;
    private List<TimeTypeBean> time_type;

    public int getCode() {
        return code;
    }

    public float getJoin_money() {
        return join_money;
    }

    public List<TimeTypeBean> getTime_type() {
        return time_type;
    }

    public static class TimeTypeBean {

        private String time_id;
        // 月数
        private String time_type;
        // 是否选中，只在本地使用
        private boolean choose;

        public String getTime_id() {
            return time_id;
        }

        public String getTime_type() {
            return time_type;
        }

        public boolean isChoose() {
            return choose;
        }

        /**
         * Setting choose on one item does not clear it on the others, so keeping a single
         * selection is up to the caller.
         */
        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
