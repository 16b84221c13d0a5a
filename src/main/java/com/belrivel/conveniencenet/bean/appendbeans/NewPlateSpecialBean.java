/*
 * Holds the three background picture paths for the new arrivals, special price and quality
 * sections. They are relative strings like those in the sample below, with plain accessors and no
 * other logic.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 新品上架，特价专区 和质量保证模块  的类
 */
public class NewPlateSpecialBean {
    /**   {"new_shop_pic":"public/bg_pic/tejia_special.png",  【新品上架】
     "quality_recommend_pic":"public/bg_pic/zhiliang_recommend.png",    【质量保证】
     "special_price_pic":"public/bg_pic/address_pack.png"    【特价专区】
     } */

    private String new_shop_pic;
    /**
     * Stored as given, with no check or prefix added here; it stays null if never set.
     */
    private String quality_recommend_pic;
    private String special_price_pic;

    public String getNew_shop_pic() {
        return new_shop_pic;
    }

    public void setNew_shop_pic(String new_shop_pic) {
        this.new_shop_pic = new_shop_pic;
    }

    public String getQuality_recommend_pic() {
        return quality_recommend_pic;
    }

    public void setQuality_recommend_pic(String quality_recommend_pic) {
        this.quality_recommend_pic = quality_recommend_pic;
    }

    public String getSpecial_price_pic() {
        return special_price_pic;
    }

    public void setSpecial_price_pic(String special_price_pic) {
        this.special_price_pic = special_price_pic;
    }
}
