/*
 * Abstract base for the home-page adapter's row beans. Each subclass passes its own fixed row type
 * to the constructor, and there is no setter to change it later.
 */
package com.belrivel.conveniencenet.bean.indexbeans.indexbeans;

/**
 * IndexDataAdapter类型bean 的基类；type 是列表的条目类型 (257 ~ 262)
 */
public abstract class IndexData {

    private int type;

    public IndexData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "IndexData{" +
                "type=" + type +
                '}';
    }
}
