package com.belrivel.conveniencenet.data.model;

/**
 * 关注商家的活动 (module/att_action_list)。No caller reads a member of it.
 */
public class AttentionDiscountData {
}
