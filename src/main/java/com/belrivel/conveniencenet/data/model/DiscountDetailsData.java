package com.belrivel.conveniencenet.data.model;

/**
 * 活动详情 (GetDiscountDetails, never executed). No caller reads a member of it.
 */
public class DiscountDetailsData {
}
