/*
 * Plain data holder for a coupon entry: shop name, phone number, picture URL, shop content,
 * distance, allSecone and a used flag. Everything except the flag is a string. It has no logic
 * beyond its accessors and a toString for debugging.
 */
package com.belrivel.conveniencenet.bean;

public class CouponInBeans {
    private String shopName;
    private String phoneNumber;
    private String picUrl;
    private String shopContent;
    private String distance;
    private String allSecone;
    /**
     * Read through isUsed() and written through setUsed(), following the boolean getter convention
     * rather than the field name.
     */
    private boolean isUsed;

    /**
     * Leaves every string null and isUsed false until the setters are called.
     */
    public CouponInBeans() {
    }

    /**
     * Arguments are stored in the same order in which the fields are declared.
     */
    public CouponInBeans(String shopName, String phoneNumber, String picUrl, String shopContent, String distance, String allSecone, boolean isUsed) {
        this.shopName = shopName;
        this.phoneNumber = phoneNumber;
        this.picUrl = picUrl;
        this.shopContent = shopContent;
        this.distance = distance;
        this.allSecone = allSecone;
        this.isUsed = isUsed;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getShopContent() {
        return shopContent;
    }

    public void setShopContent(String shopContent) {
        this.shopContent = shopContent;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAllSecone() {
        return allSecone;
    }

    public void setAllSecone(String allSecone) {
        this.allSecone = allSecone;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    /**
     * Lists every field. String fields are wrapped in single quotes and print as null when unset,
     * while isUsed is printed bare.
     */
    @Override
    public String toString() {
        return "CouponInBeans{" +
                "shopName='" + shopName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", shopContent='" + shopContent + '\'' +
                ", distance='" + distance + '\'' +
                ", allSecone='" + allSecone + '\'' +
                ", isUsed=" + isUsed +
                '}';
    }
}
