/*
 * Holds the result of the check made before a coupon is published: a code, a message and three
 * limits. The limits are strings, so callers must parse them. Integer.parseInt on valid gives the
 * hours, and it throws NumberFormatException on non-numeric text.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 发布优惠券 之前的检查 (users/check_ticket)
 */
public class CouponDayBean {

    private int code;
    private String message;
    // 每张优惠券最多的数量
    private String limit_num;
    // 有效期，小时
    private String valid;
    // 每天最多发布次数
    private String issue_num;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public String getValid() {
        return valid;
    }

    public String getIssue_num() {
        return issue_num;
    }
}
