/*
 * City entry for the selection grid with an open flag. All three of its own fields are fixed at
 * construction and have no setters.
 */
package com.belrivel.conveniencenet.bean.letterbeans;

/**
 * 一个城市；isOpen 表示是否已开通服务
 */
public class CityBean extends LetterBean {

    private String cityId;
    private String cityName;
    private boolean open;

    /**
     * Mirrors cityId and cityName into LetterBean's id and name.
     */
    public CityBean(String cityId, String cityName, boolean open) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.open = open;
        // LetterBean's setters are public, so a later setId or setName call can make id and name
        // differ from cityId and cityName, which cannot change.
        super.setId(cityId);
        super.setName(cityName);
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        // Prints only the class's own fields, not the inherited id and name.
        return "CityBean{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", open=" + open +
                '}';
    }
}
