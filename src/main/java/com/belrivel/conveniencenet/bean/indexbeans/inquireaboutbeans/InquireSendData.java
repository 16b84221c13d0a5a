/*
 * Immutable pair of a search keyword and a category id for the phone lookup. The constructor
 * stores both as given, including null, with no checking.
 */
package com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans;

/**
 * 电话查询 的搜索条件：关键字和分类 id ("0" = 全部)
 */
public class InquireSendData {

    private String keyword;
    private String typeId;

    public InquireSendData(String keyword, String typeId) {
        this.keyword = keyword;
        this.typeId = typeId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTypeId() {
        return typeId;
    }
}
