package com.belrivel.conveniencenet.data.model;

/**
 * 只有 code 和 message 的返回数据
 */
public class SimpleData {

    private int code;
    private String message;
    // 关注后的状态 "1" / "0"，只有 index/attention 返回
    private String is_attent;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_attent() {
        return is_attent;
    }
}
