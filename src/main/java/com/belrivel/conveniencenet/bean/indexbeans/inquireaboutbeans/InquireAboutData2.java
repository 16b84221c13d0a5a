/*
 * Result row of the phone lookup, with row type 515 fixed through the base constructor. It holds a
 * title and a list of phone numbers for that title.
 */
package com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans;

import java.util.List;

/**
 * 电话查询 结果：商家名称和它的电话号码
 */
public class InquireAboutData2 extends InquireAboutData {

    private String title;
    /**
     * One title can carry several numbers. The list is stored by reference, so later changes by
     * the caller show here, and a null list stays null.
     */
    private List<String> phoneNumber;

    public InquireAboutData2(String title, List<String> phoneNumber) {
        super(515);
        this.title = title;
        this.phoneNumber = phoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "InquireAboutData2{" +
                "title='" + title + '\'' +
                ", phoneNumber=" + phoneNumber +
                "} " + super.toString();
    }
}
