/*
 * City list entry of type 4101 that carries one label text, returned unchanged by getLabelName.
 */
package com.belrivel.conveniencenet.data.model.letterdatas;

/**
 * 城市选择 中的字母标签
 */
public class LetterLabel extends LetterSource {

    private String labelName;

    public LetterLabel(String labelName) {
        super(4101);
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }
}
