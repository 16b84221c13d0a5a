package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 我要加盟 上传的实体类 (shop/join_shop)
 * SendImgUtils.upload sends every non-null String field as a form field named after the field;
 * the field "image" is a local file path and is sent as the file part "image".
 */
public class WantToJoinBean {

    private String uid;
    // 区县 id
    private String countryId;
    private String phone;
    // 本地 logo 路径，作为文件 "image" 上传
    private String image;
    // 加盟时间 time_id
    private String month;
    private String money;
    private String longitude;
    private String latitude;
    private String address;
    // 店铺类型 typeid
    private String shop_type;
    private String shop_name;
    private String main_business;

    public WantToJoinBean(String uid, String countryId, String phone, String image, String month, String money, String longitude,
                          String latitude, String address, String shop_type, String shop_name, String main_business) {
        this.uid = uid;
        this.countryId = countryId;
        this.phone = phone;
        this.image = image;
        this.month = month;
        this.money = money;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.shop_type = shop_type;
        this.shop_name = shop_name;
        this.main_business = main_business;
    }
}
