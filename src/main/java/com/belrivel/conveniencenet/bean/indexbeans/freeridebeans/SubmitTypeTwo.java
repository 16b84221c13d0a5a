/*
 * Holds one second-level category (id and name) and passes 1025 to SubmitType. Equality needs both
 * id and name to match, while the hash uses only the id, so equal objects always share a hash.
 */
package com.belrivel.conveniencenet.bean.indexbeans.freeridebeans;

import com.belrivel.conveniencenet.utils.Log;

import java.io.Serializable;

/**
 * 信息录入 二级分类
 */

public class SubmitTypeTwo extends SubmitType implements Serializable{
    private String secondId;
    private String secondName;

    public SubmitTypeTwo( String secondId, String secondName) {
        super(1025);
        this.secondId = secondId;
        this.secondName = secondName;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }


    @Override
    public int hashCode() {
        // Parses secondId as a decimal integer, so "7" hashes to 7; a null or non-numeric id
        // throws NumberFormatException.
        return Integer.parseInt(secondId);
    }

    @Override
    public boolean equals(Object obj) {

        // Logs on every comparison, including each one a collection makes while looking this
        // object up.
        Log.d(this.getClass().getSimpleName(), "--> equals");

        boolean flag = false;
        if (obj == this){
            flag = true;
        }else if (obj instanceof SubmitTypeTwo){
            SubmitTypeTwo bean = (SubmitTypeTwo)obj;
            // Reads the other instance's fields directly, so both its secondId and secondName must
            // be non-null.
            if (bean.secondId.equals(secondId) && bean.secondName.equals(secondName)){
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public String toString() {
        return "SubmitTypeTwo{" +
                "secondId='" + secondId + '\'' +
                ", secondName='" + secondName + '\'' +
                "} "+super.toString()
                ;
    }
}
