/*
 * Serializable set of an item's id, title and type, so it can be passed as one extra between
 * screens.
 */
package com.belrivel.conveniencenet.bean.indexbeans;

import java.io.Serializable;

/**
 * 信息详情 页面的参数：信息 id、标题、信息类型 (mtype)
 */
public class SimpleDetailsData implements Serializable {

    private String itemId;
    private String itemTitle;
    private String itemType;

    /**
     * Sets all three values; nothing here checks them for null.
     */
    public SimpleDetailsData(String itemId, String itemTitle, String itemType) {
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        this.itemType = itemType;
    }

    /**
     * itemType stays null.
     */
    public SimpleDetailsData(String itemId, String itemTitle) {
        this.itemId = itemId;
        this.itemTitle = itemTitle;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        // Prints each field in quotes, so a null shows as 'null' and an empty title as ''.
        return "SimpleDetailsData{" +
                "itemId='" + itemId + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemType='" + itemType + '\'' +
                '}';
    }
}
