/*
 * Base for grid entries with a mutable id and name. It declares no constructor, so both fields
 * start null until a subclass or caller sets them.
 */
package com.belrivel.conveniencenet.bean.letterbeans;

/**
 * 城市选择 网格中的一项：id 和显示的名称
 */
public class LetterBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
