/*
 * Holds one place from the nearby search, with every value, coordinates included, stored as a
 * string. There are no setters, so the values stay as they were constructed. The map picker drops
 * entries whose title, jingdu or weidu is an empty string.
 */
package com.belrivel.conveniencenet.gaode.bean;

/**
 * 周边搜索的一条结果：名称、地址、区县、城市、省份、经度、纬度
 */
public class PoiEntity {

    private String title;
    private String snippet;
    private String adName;
    private String cityName;
    private String provinceName;
    private String jingdu;
    private String weidu;

    /**
     * The order is title, snippet, adName, cityName, provinceName, jingdu, weidu. All seven are
     * strings, so a call with the arguments in the wrong order still compiles.
     */
    public PoiEntity(String title, String snippet, String adName, String cityName, String provinceName, String jingdu, String weidu) {
        this.title = title;
        this.snippet = snippet;
        this.adName = adName;
        this.cityName = cityName;
        this.provinceName = provinceName;
        this.jingdu = jingdu;
        this.weidu = weidu;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getJingdu() {
        return jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    @Override
    public String toString() {
        // Leaves out adName, cityName and provinceName.
        return "PoiEntity{" +
                "title='" + title + '\'' +
                ", snippet='" + snippet + '\'' +
                ", jingdu='" + jingdu + '\'' +
                ", weidu='" + weidu + '\'' +
                '}';
    }
}
