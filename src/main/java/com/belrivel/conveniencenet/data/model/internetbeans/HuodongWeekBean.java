package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 本周还能发布的活动 (users/check_action, never executed). No caller reads a member of it.
 */
public class HuodongWeekBean {
}
