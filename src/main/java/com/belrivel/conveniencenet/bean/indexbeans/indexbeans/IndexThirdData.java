/*
 * Adds no fields to IndexData; constructing one only passes 259 to the IndexData constructor.
 */
package com.belrivel.conveniencenet.bean.indexbeans.indexbeans;

/**
 * IndexDataAdapter类型bean 第三条数据
 */

public class IndexThirdData extends IndexData {

    public IndexThirdData() {
        super(259);
    }
}
