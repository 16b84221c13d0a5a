/*
 * Wraps one InquireAbout1Data.AlltypeBean category as an InquireAboutData row, passing 514 to
 * InquireAboutData; the category is held by reference and can be swapped through setCategory.
 */
package com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans;

import com.belrivel.conveniencenet.data.model.InquireAbout1Data;

/**
 * 首页列表第一条数据
 */

public class InquireAboutData1 extends InquireAboutData {

    //分类信息
    private InquireAbout1Data.AlltypeBean category;

    public InquireAboutData1(InquireAbout1Data.AlltypeBean category) {
        super(514);
        this.category = category;
    }

    public InquireAbout1Data.AlltypeBean getCategory() {
        return category;
    }

    public void setCategory(InquireAbout1Data.AlltypeBean category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // Prints the category through its own toString, then the InquireAboutData string after a
        // literal "type=" label.
        return "InquireAboutData1{" +
                "category='" + category + '\'' +
                "type="+super.toString()+
                '}';
    }
}
