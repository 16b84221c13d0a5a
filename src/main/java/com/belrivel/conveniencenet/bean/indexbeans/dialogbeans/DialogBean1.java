/*
 * Serializable dialog content: a title, a background given as an int resource id, and three button
 * labels, all fixed at construction.
 */
package com.belrivel.conveniencenet.bean.indexbeans.dialogbeans;

import java.io.Serializable;

/**
 * 打车 / 跑腿 弹窗的内容：标题、背景图资源 id 和三个按钮的文字
 */
public class DialogBean1 implements Serializable {

    private String title;
    private int background;
    private String button1;
    private String button2;
    private String button3;

    /**
     * The arguments are positional, and the three button strings share a type, so swapping them
     * compiles without warning.
     */
    public DialogBean1(String title, int background, String button1, String button2, String button3) {
        this.title = title;
        this.background = background;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
    }

    public String getTitle() {
        return title;
    }

    public int getBackground() {
        return background;
    }

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }

    public String getButton3() {
        return button3;
    }
}
