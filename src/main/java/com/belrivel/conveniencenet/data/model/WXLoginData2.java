package com.belrivel.conveniencenet.data.model;

/**
 * 微信 sns/userinfo 的返回数据 (GetWXLogin2, never executed). No caller reads a member of it.
 */
public class WXLoginData2 {
}
