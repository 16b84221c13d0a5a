/*
 * Describes the current location as a LetterSource item with the constant 4097: an id, a city and
 * an area string plus an unfold flag, set through the constructor or the setters.
 */
package com.belrivel.conveniencenet.data.model.letterdatas;

public class LetterCurArea extends LetterSource {
    private String curId;
    private String curCity;
    private String curArea;
    private boolean isUnfold;//是否展开，展开为true，关闭为false, 默认关闭
    public LetterCurArea() {
        // The no-argument form leaves all three strings null and isUnfold false.
        super(4097);
    }

    public LetterCurArea(String curId, String curCity, String curArea, boolean isUnfold) {
        super(4097);
        this.curId = curId;
        this.curCity = curCity;
        this.curArea = curArea;
        this.isUnfold = isUnfold;
    }

    public String getCurId() {
        return curId;
    }

    public void setCurId(String curId) {
        this.curId = curId;
    }

    public String getCurCity() {
        return curCity;
    }

    public void setCurCity(String curCity) {
        this.curCity = curCity;
    }

    public String getCurArea() {
        return curArea;
    }

    public void setCurArea(String curArea) {
        this.curArea = curArea;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    /**
     * The setter name drops the is prefix, so bean tools see a boolean property called unfold.
     */
    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    /**
     * Prints the id, city and area only; the unfold flag is not part of the text.
     */
    @Override
    public String toString() {
        return "LetterCurArea{" +
                "curId='" + curId + '\'' +
                ", curCity='" + curCity + '\'' +
                ", curArea='" + curArea + '\'' +
                '}';
    }
}
