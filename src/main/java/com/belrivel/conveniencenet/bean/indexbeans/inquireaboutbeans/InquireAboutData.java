/*
 * Base for rows of the phone lookup list. Unlike IndexData it is not abstract, so a row that needs
 * nothing but its type can be a plain instance of this class.
 */
package com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans;

/**
 * 电话查询 列表条目的基类；type 是列表的条目类型 (513 头部, 514 分类, 515 查询结果)
 */
public class InquireAboutData {

    private int type;

    public InquireAboutData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "InquireAboutData{" +
                "type=" + type +
                '}';
    }
}
