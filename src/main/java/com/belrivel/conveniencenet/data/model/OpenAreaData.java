/*
 * Holds a status code and the ids of the opened areas as text; the list is null unless filled from
 * outside.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 城市中已开通的区县 (index/open_city)
 */
public class OpenAreaData {

    private int code;
    // 已开通的区县 id
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
