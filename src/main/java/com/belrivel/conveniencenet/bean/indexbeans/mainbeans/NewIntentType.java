/*
 * Serializable base for payloads handed back to the main screen. Its int type is set once in the
 * constructor, and a receiver reads it to tell which subclass it holds.
 */
package com.belrivel.conveniencenet.bean.indexbeans.mainbeans;

import java.io.Serializable;

/**
 * MainActivity.onNewIntent 收到的数据的基类；type 决定怎样处理 (8193 首页定位, 8197 微信, 8198 登录 …)
 */
public class NewIntentType implements Serializable {

    private int type;

    public NewIntentType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "NewIntentType{" +
                "type=" + type +
                '}';
    }
}
