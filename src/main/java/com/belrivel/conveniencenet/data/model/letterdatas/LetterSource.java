/*
 * Base of the city list entries: each subclass passes its own fixed type number to the
 * constructor, and getType returns it so the kinds of entry can be told apart.
 */
package com.belrivel.conveniencenet.data.model.letterdatas;

/**
 * 城市选择 列表条目的基类；type 是列表的条目类型 (4097 ~ 4103)
 */
public abstract class LetterSource {

    private int type;

    public LetterSource(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints only the type number.
        return "LetterSource{" +
                "type=" + type +
                '}';
    }
}
