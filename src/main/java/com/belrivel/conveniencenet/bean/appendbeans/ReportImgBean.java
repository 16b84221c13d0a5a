/*
 * Pairs an image path with a selected flag in public fields; the one-argument constructor leaves
 * the flag false.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 投诉，发布商品页面的图片列表数据类
 */
public class ReportImgBean {
    public ReportImgBean(String path) {
        this.path = path;
    }

    public ReportImgBean(String path, boolean isChosed) {
        this.path = path;
        this.isChosed = isChosed;
    }

    public String path;
    public boolean isChosed = false;//是否是选中状态
}
