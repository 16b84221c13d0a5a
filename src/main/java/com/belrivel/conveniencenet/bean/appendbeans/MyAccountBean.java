/*
 * Wraps two account figures one level down, under data: the balance and the not-consumed amount,
 * both kept as text.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 我的账户 中的数据类 (new_plate/my_account)
 */
public class MyAccountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        // parsed with Float.parseFloat
        private String account_balance;
        /**
         * Also kept as text, and this class does not parse it.
         */
        private String not_consumed;

        public String getAccount_balance() {
            return account_balance;
        }

        public String getNot_consumed() {
            return not_consumed;
        }
    }
}
