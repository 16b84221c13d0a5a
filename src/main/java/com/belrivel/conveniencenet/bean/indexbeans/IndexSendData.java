/*
 * Serializable, so it can be stored in a Bundle or an Intent as a single extra.
 */
package com.belrivel.conveniencenet.bean.indexbeans;

import java.io.Serializable;

/**
 * 首页 打开二级栏目页面时传递的数据
 * id: 栏目的键 (如 "USEDCAR_KEY"); type: 栏目 aid; type2: 要选中的子栏目 aid，没有时为 null
 */
public class IndexSendData implements Serializable {

    private String id;
    private String type;
    private String type2;

    /**
     * The only constructor sets id and type; type2 keeps its default of null.
     */
    public IndexSendData(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getType2() {
        return type2;
    }

    @Override
    public String toString() {
        // Prints all three fields in quotes, with a null written as null.
        return "IndexSendData{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", type2='" + type2 + '\'' +
                '}';
    }
}
