/*
 * Holds one recently visited city and area pair as ids and names, and implements DataInterface.
 * The constructor is the only place the values are set, and no setter changes them afterwards.
 */
package com.belrivel.conveniencenet.data.model;

import com.belrivel.conveniencenet.data.interfaces.DataInterface;

/**
 * 最近访问的城市和区县 (表 lately_city)
 */
public class LatelyCityData implements DataInterface {

    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    /**
     * Stores the four values as given, with no checks: nulls and empty strings are accepted and
     * kept, so a missing area shows up later as null.
     */
    public LatelyCityData(String cityId, String cityName, String areaId, String areaName) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        // Prints every field in quotes. A null name comes out as cityName='null', so the output
        // cannot tell null from the text "null".
        return "LatelyCityData{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", areaId='" + areaId + '\'' +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
