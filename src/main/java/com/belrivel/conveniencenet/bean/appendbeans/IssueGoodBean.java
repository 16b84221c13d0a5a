/*
 * Holds the values entered when publishing a new package: shop id, title, description, price,
 * market price, sale type, stock number, image and sale number, all kept as strings. The only
 * constructor takes every value, so a bean is always built with all nine fields supplied. The
 * accessors then read or replace single fields.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 发表新的套餐包的时候需要保存的bean
 */
public class IssueGoodBean {
    private String shop_id;
    private String title;
    private String goods_miaoshu;
    private String price;
    private String market_price;
    private String sale_type;
    private String num;
    /**
     * Exposed as getImage1 and setImage1, not under its own name.
     */
    private String image;
    private String sale_number;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods_miaoshu() {
        return goods_miaoshu;
    }

    public void setGoods_miaoshu(String goods_miaoshu) {
        this.goods_miaoshu = goods_miaoshu;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSale_type() {
        return sale_type;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public String getImage1() {
        return image;
    }

    public void setImage1(String image1) {
        this.image = image1;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSale_number() {
        return sale_number;
    }

    public void setSale_number(String sale_number) {
        this.sale_number = sale_number;
    }

    /**
     * Parameter order differs from field order: image comes seventh and num eighth. Both are
     * strings, so swapping them at a call site compiles and silently stores the image path as the
     * number.
     */
    public IssueGoodBean(String shop_id, String title, String goods_miaoshu, String price, String market_price, String sale_type, String image, String num, String sale_number) {
        this.shop_id = shop_id;
        this.title = title;
        this.goods_miaoshu = goods_miaoshu;
        this.price = price;
        this.market_price = market_price;
        this.sale_type = sale_type;
        this.num = num;
        this.image = image;
        this.sale_number = sale_number;
    }
}
