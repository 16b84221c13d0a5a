/*
 * Holds one first-level entry-category choice (id, name, whether it has second-level children,
 * whether it is expanded) and passes 1024 to SubmitType, where SubmitTypeTwo passes 1025. Identity
 * rests on firstId alone: equals and hashCode both read only that field, so two instances with the
 * same id but different names count as one in hash-based collections.
 */
package com.belrivel.conveniencenet.bean.indexbeans.freeridebeans;

import java.io.Serializable;

/**
 * 信息录入 一级分类
 */

public class SubmitTypeOne extends SubmitType implements Serializable{

    private String firstId;
    private String firstName;
    private boolean isHaveSecond;
    /**
     * Starts false on every construction; only setOpen changes it, and toString leaves it out.
     */
    private boolean isOpen = false;

    public SubmitTypeOne(String firstId, String firstName, boolean isHaveSecond) {
        super(1024);
        this.firstId = firstId;
        this.firstName = firstName;
        this.isHaveSecond = isHaveSecond;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isHaveSecond() {
        return isHaveSecond;
    }

    public void setHaveSecond(boolean haveSecond) {
        isHaveSecond = haveSecond;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public int hashCode() {
        // Parses firstId as a decimal integer, so "12" hashes to 12; a null or non-numeric id
        // throws NumberFormatException here.
        return Integer.valueOf(firstId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj == this){
            flag = true;
        }else if (obj instanceof SubmitTypeOne){
            SubmitTypeOne bean = (SubmitTypeOne)obj;
            // Calls equals on the other instance's id, so that id must be non-null.
            if (bean.getFirstId().equals(firstId)){
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public String toString() {
        return "SubmitTypeOne{" +
                "firstId='" + firstId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", isHaveSecond=" + isHaveSecond +
                "} "+super.toString()
                ;
    }
}
