/*
 * A value object carrying one category entry: a first-stage id and name, a flag, and a
 * second-stage id and name. Its fields match the columns of DBHelper's type table. Both ids are
 * Strings here although those columns are INTEGER, so any code moving data between the two must
 * convert them. Implementing DataInterface makes it Serializable and lets it pass through
 * DataSource's list-based methods.
 */
package com.belrivel.conveniencenet.data.model;

import com.belrivel.conveniencenet.data.interfaces.DataInterface;

public class TypeDatas implements DataInterface{

    private String firstStageId;
    private String firstStageName;
    private boolean isHaveSecond;
    private String secondStageId;
    private String secondStageName;

    /**
     * Leaves every String null and the flag false until the setters run.
     */
    public TypeDatas() {
    }

    /**
     * Arguments are assigned in the same order as the fields. When the flag is false, the
     * second-stage values may be passed as null.
     */
    public TypeDatas(String firstStageId, String firstStageName, boolean isHaveSecond, String secondStageId, String secondStageName) {
        this.firstStageId = firstStageId;
        this.firstStageName = firstStageName;
        this.isHaveSecond = isHaveSecond;
        this.secondStageId = secondStageId;
        this.secondStageName = secondStageName;
    }

    public String getFirstStageId() {
        return firstStageId;
    }

    public void setFirstStageId(String firstStageId) {
        this.firstStageId = firstStageId;
    }

    public String getFirstStageName() {
        return firstStageName;
    }

    public void setFirstStageName(String firstStageName) {
        this.firstStageName = firstStageName;
    }

    /**
     * The getter isHaveSecond and the setter setHaveSecond follow JavaBean naming for a boolean
     * property called haveSecond.
     */
    public boolean isHaveSecond() {
        return isHaveSecond;
    }

    public void setHaveSecond(boolean haveSecond) {
        isHaveSecond = haveSecond;
    }

    public String getSecondStageId() {
        return secondStageId;
    }

    public void setSecondStageId(String secondStageId) {
        this.secondStageId = secondStageId;
    }

    public String getSecondStageName() {
        return secondStageName;
    }

    public void setSecondStageName(String secondStageName) {
        this.secondStageName = secondStageName;
    }

    /**
     * Quotes each String, so a missing second stage prints as secondStageId='null', while the flag
     * prints unquoted as true or false.
     */
    @Override
    public String toString() {
        return "TypeDatas{" +
                "firstStageId='" + firstStageId + '\'' +
                ", firstStageName='" + firstStageName + '\'' +
                ", isHaveSecond=" + isHaveSecond +
                ", secondStageId='" + secondStageId + '\'' +
                ", secondStageName='" + secondStageName + '\'' +
                '}';
    }
}
