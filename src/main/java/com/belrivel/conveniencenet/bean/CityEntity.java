/*
 * Immutable pair of a city's name and code, set once in the constructor and read through the two
 * getters.
 */
package com.belrivel.conveniencenet.bean;

/**
 * 城市：名称和编号，取自 all_city.json，用来按名称找定位到的城市
 */
public class CityEntity {

    private String cityName;
    private String cityCode;

    public CityEntity(String cityName, String cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
