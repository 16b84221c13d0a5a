/*
 * Serializable argument bundle for the ride-share screen: an int type, a title and the sub-column
 * list. The list elements are IndexColumnSecondData.TypeBean, which is Serializable itself, so the
 * whole bundle serializes as long as the list implementation does.
 */
package com.belrivel.conveniencenet.bean.indexbeans.transmit;

import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;

import java.io.Serializable;
import java.util.List;

/**
 * 顺风车 页面的参数：当前页的位置、标题和全部子栏目
 */
public class FreerideTransmit implements Serializable {

    private int type;
    private String title;
    private List<IndexColumnSecondData.TypeBean> list;

    public FreerideTransmit(int type, String title, List<IndexColumnSecondData.TypeBean> list) {
        this.type = type;
        this.title = title;
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<IndexColumnSecondData.TypeBean> getList() {
        return list;
    }
}
