/*
 * Models income history as month groups. Each group has its date, its money total and the orders
 * of that month. Each order entry has an order id, a full date and the order's total money, all as
 * text.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 收益明细 中的数据类，按月分组 (new_plate/income_details)
 */
public class IncomeDetailBean {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        // "yyyy-MM..."
        private String date;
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

            private String order_id;
            // "yyyy-MM-dd..."
            private String create_date_details;
            /**
             * total_money is kept as text, so summing or formatting it needs a parse first.
             */
            private String total_money;

            public String getOrder_id() {
                return order_id;
            }

            public String getCreate_date_details() {
                return create_date_details;
            }

            public String getTotal_money() {
                return total_money;
            }
        }
    }
}
