/*
 * City list entry of type 4100 that holds the hot cities.
 */
package com.belrivel.conveniencenet.data.model.letterdatas;

import com.belrivel.conveniencenet.bean.letterbeans.CityBean;

import java.util.List;

/**
 * 城市选择 中的热门城市
 */
public class LetterHotCity extends LetterSource {

    private List<CityBean> list;

    public LetterHotCity(List<CityBean> list) {
        super(4100);
        // The list is kept by reference and not copied.
        this.list = list;
    }

    public List<CityBean> getList() {
        return list;
    }
}
