/*
 * Mutable search hit that carries a city and one of its areas as four strings. Unlike LatelyBean
 * it does not extend LetterBean and has only the default constructor. Every field is null until
 * its setter is called, and each setter replaces one field independently of the others.
 */
package com.belrivel.conveniencenet.bean.letterbeans;

/**
 * 城市选择 搜索结果的一项：城市和区县
 */
public class LetterSearchBean {

    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return "LetterSearchBean{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", areaId='" + areaId + '\'' +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
