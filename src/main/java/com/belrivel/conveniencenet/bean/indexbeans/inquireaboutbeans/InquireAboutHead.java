/*
 * Holds the recorded-entry count for an InquireAboutData header row, passing 513 to
 * InquireAboutData.
 */
package com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans;

/**
 * 电话打询 头部 已录入x条数据
 */

public class InquireAboutHead extends InquireAboutData {

    private String allCategory;

    public InquireAboutHead(String allCategory) {
        super(513);
        this.allCategory = allCategory;
    }

    public String getAllCategory() {
        // Returns a display sentence rather than the stored value: "120" gives "已收录本地120条电话记录",
        // and a null count puts the text "null" in place of the number; toString shows the raw
        // value.
        return "已收录本地" + allCategory + "条电话记录";
    }

    public void setAllCategory(String allCategory) {
        this.allCategory = allCategory;
    }

    @Override
    public String toString() {
        return "InquireAboutHead{" +
                "allCategory='" + allCategory + '\'' +
                "} "+super.toString()
                ;
    }
}
