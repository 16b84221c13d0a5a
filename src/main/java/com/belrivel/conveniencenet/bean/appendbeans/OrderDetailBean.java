/*
 * Holds every value for one order's detail view in one object: shop, product, quantity, money,
 * times, contact numbers, payment and redeem states, redeem code and rating. All values are
 * strings with getters only.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 订单详情 中的数据类 (new_plate/order_details)
 * The reply is flat: these keys sit at the top level, there is no "data" wrapper.
 */
public class OrderDetailBean {

    private String order_id;
    private String jid;
    private String sname;
    private String headimg;
    private String address;
    private String phone;
    private String title;
    private String goods_miaoshu;
    private String market_price;
    /**
     * buy_num, market_price and total_money are separate texts. Nothing here checks that the total
     * equals the unit price times the count.
     */
    private String buy_num;
    private String total_money;
    /**
     * create_time is kept as the raw text from the reply; no date parsing happens here.
     */
    private String create_time;
    private String mobile;
    // "0" 未支付, "1" 已支付, "2" 退款中, "3" 已退款, 其他 已失效
    private String status;
    // "2" 未使用, "1" 已使用
    private String redeem_status;
    /**
     * redeem_code is returned as text, so any leading zeros in it are kept.
     */
    private String redeem_code;
    /**
     * evaluate_star is text, like the other numbers in this object.
     */
    private String evaluate_star;

    public String getOrder_id() {
        return order_id;
    }

    public String getJid() {
        return jid;
    }

    public String getSname() {
        return sname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getGoods_miaoshu() {
        return goods_miaoshu;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getRedeem_status() {
        return redeem_status;
    }

    public String getRedeem_code() {
        return redeem_code;
    }

    public String getEvaluate_star() {
        return evaluate_star;
    }
}
