/*
 * Holds a status code and the visit count, which is kept as text rather than as a number.
 */
package com.belrivel.conveniencenet.data.model;

/**
 * 首页访问次数 (index/visit)
 */
public class VisitData {

    private int code;
    // 访问次数
    private String visit;

    public int getCode() {
        return code;
    }

    public String getVisit() {
        return visit;
    }
}
