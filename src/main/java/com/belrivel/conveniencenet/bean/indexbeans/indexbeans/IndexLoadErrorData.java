/*
 * Home-page row that carries only a message text, with row type 262 fixed through IndexData. The
 * text has no setter, so a new message needs a new row.
 */
package com.belrivel.conveniencenet.bean.indexbeans.indexbeans;

/**
 * IndexDataAdapter类型bean 加载失败时显示的条目
 */
public class IndexLoadErrorData extends IndexData {

    private String text;

    public IndexLoadErrorData(String text) {
        super(262);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "IndexLoadErrorData{" +
                "text='" + text + '\'' +
                "} " + super.toString();
    }
}
