/*
 * Adds no fields to IndexData; constructing one only passes 261 to the IndexData constructor.
 */
package com.belrivel.conveniencenet.bean.indexbeans.indexbeans;

/**
 * IndexDataAdapter类型bean 第五条数据
 */

public class IndexFifthData extends IndexData {

    public IndexFifthData() {
        super(261);
    }
}
