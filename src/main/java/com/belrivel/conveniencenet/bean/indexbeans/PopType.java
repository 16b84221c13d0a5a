/*
 * One choice in a type picker. Its id and label are fixed at construction, and its selected flag
 * can be changed at any time through setSelected.
 */
package com.belrivel.conveniencenet.bean.indexbeans;

/**
 * 类型选择弹窗 中的一项
 */
public class PopType {

    private String typeId;
    private String type;
    private boolean selected;

    public PopType(String typeId, String type, boolean selected) {
        this.typeId = typeId;
        this.type = type;
        this.selected = selected;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
