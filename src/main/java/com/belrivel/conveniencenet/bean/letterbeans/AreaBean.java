/*
 * LetterBean for one area. It keeps its own area id and name and also copies them into LetterBean
 * through setId and setName. The two filled constructors leave different fields unset: one records
 * the open flag and leaves cityId null, the other records cityId and leaves isOpen false.
 */
package com.belrivel.conveniencenet.bean.letterbeans;

public class AreaBean extends LetterBean {
    private String cityId;
    private String areaId;
    private String areaName;
    private boolean isOpen;

    public AreaBean() {
    }

    public AreaBean(String areaId, String areaName, boolean isOpen) {
        this.areaId = areaId;
        this.areaName = areaName;
        this.isOpen = isOpen;
        // Only the constructors push id and name up to LetterBean; setAreaId and setAreaName later
        // change just this class's fields.
        super.setId(areaId);
        super.setName(areaName);
    }

    public AreaBean(String cityId, String areaId, String areaName) {
        this.cityId = cityId;
        this.areaId = areaId;
        this.areaName = areaName;
        super.setId(areaId);
        super.setName(areaName);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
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

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public int hashCode() {                 //以区域id作为哈希值
        // Parses areaId as an int, so "110101" hashes to 110101. A null, non-numeric or
        // out-of-int-range id such as "9999999999" throws NumberFormatException, and so does the
        // null id left by the no-argument constructor.
        return Integer.parseInt(areaId);
    }

    @Override
    public String toString() {
        return "AreaBean{" +
                "cityId='" + cityId + '\'' +
                ", areaId='" + areaId + '\'' +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
