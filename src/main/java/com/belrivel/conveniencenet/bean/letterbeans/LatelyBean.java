/*
 * Recently visited place made of a city and an area within it, with all four fields fixed at
 * construction. Through LetterBean it presents the area, not the city, so code that knows only
 * LetterBean sees the area id and name.
 */
package com.belrivel.conveniencenet.bean.letterbeans;

/**
 * 最近访问的城市和区县
 */
public class LatelyBean extends LetterBean {

    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    /**
     * Mirrors areaId and areaName into LetterBean's id and name.
     */
    public LatelyBean(String cityId, String cityName, String areaId, String areaName) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.areaId = areaId;
        this.areaName = areaName;
        // The inherited setters stay public, so a later setId or setName can change what the grid
        // entry shows without touching areaId or areaName.
        super.setId(areaId);
        super.setName(areaName);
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
        // Leaves out the inherited id and name, which duplicate the area pair unless they were
        // changed through the setters.
        return "LatelyBean{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", areaId='" + areaId + '\'' +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
