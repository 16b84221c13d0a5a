/*
 * Holds one keyword suggestion as four strings that are set at construction and read through
 * getters; there are no setters.
 */
package com.belrivel.conveniencenet.gaode.bean;

/**
 * 关键字提示的一条结果：名称、区域加地址、经度、纬度
 */
public class PoiInputBean {

    private String name;
    private String distract;
    private String jingdu;
    private String weidu;

    /**
     * The order is name, distract, jingdu, weidu. All four are strings, so swapped arguments still
     * compile.
     */
    public PoiInputBean(String name, String distract, String jingdu, String weidu) {
        this.name = name;
        this.distract = distract;
        this.jingdu = jingdu;
        this.weidu = weidu;
    }

    public String getName() {
        return name;
    }

    public String getDistract() {
        return distract;
    }

    public String getJingdu() {
        return jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    @Override
    public String toString() {
        // Prints all four values.
        return "PoiInputBean{" +
                "name='" + name + '\'' +
                ", distract='" + distract + '\'' +
                ", jingdu='" + jingdu + '\'' +
                ", weidu='" + weidu + '\'' +
                '}';
    }
}
