/*
 * Models withdrawal history as a list of month groups. Each group has its date, its money total
 * and the withdrawals of that month. Each withdrawal carries its id, a full date and the amount,
 * all as text.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 提现明细 中的数据类，按月分组 (new_plate/get_cash)
 */
public class GetCashBean {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        // "yyyy-MM..."
        private String date;
        /**
         * The month's total arrives as ready text. No code here sums the entries below it.
         */
        private String date_money;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public String getDate_money() {
            return date_money;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String cash_id;
            // "yyyy-MM-dd..."
            private String create_date_details;
            private String cash;

            public String getCash_id() {
                return cash_id;
            }

            public String getCreate_date_details() {
                return create_date_details;
            }

            public String getCash() {
                return cash;
            }
        }
    }
}
