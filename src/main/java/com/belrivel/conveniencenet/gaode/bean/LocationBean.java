/*
 * Carries one location fix from LocationUtils or LocationNoMapUtils to their listeners. There are
 * no setters, so the values stay as they were constructed.
 */
package com.belrivel.conveniencenet.gaode.bean;

/**
 * 定位结果：经纬度、城市（不带“市”字，与城市列表一致）、城市编码、区县
 */
public class LocationBean {

    private double longitude;
    private double latitude;
    private String city;
    private String cityCode;
    private String district;

    /**
     * Longitude comes before latitude. Both are double, so swapping them still compiles and
     * silently swaps the coordinates.
     */
    public LocationBean(double longitude, double latitude, String city, String cityCode, String district) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        // Prints all five values.
        return "LocationBean{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", district='" + district + '\'' +
                '}';
    }
}
