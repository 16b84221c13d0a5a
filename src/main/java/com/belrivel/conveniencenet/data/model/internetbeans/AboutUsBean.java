/*
 * Holds a status code and, in data, a relative image path, not a full address.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 关于我们 (config/about_us)
 */
public class AboutUsBean {

    private int code;
    // logo 图片的相对路径
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
