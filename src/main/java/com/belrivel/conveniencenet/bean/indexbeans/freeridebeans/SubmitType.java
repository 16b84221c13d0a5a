/*
 * Wraps one int row type for a classification list item. The value is set once in the constructor
 * and has no setter, so it stays fixed, and the class is Serializable.
 */
package com.belrivel.conveniencenet.bean.indexbeans.freeridebeans;

import java.io.Serializable;

/**
 * 信息录入 分类列表的一项；type 是列表的条目类型 (1024 一级分类, 1025 二级分类)
 */
public class SubmitType implements Serializable {

    private int type;

    public SubmitType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SubmitType{" +
                "type=" + type +
                '}';
    }
}
