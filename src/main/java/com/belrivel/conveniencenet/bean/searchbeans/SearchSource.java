/*
 * Abstract base for search rows that holds one mutable int type code; each subclass shown fixes it
 * in its constructors and getType reports it. The index-page codes run from 0x2003 to 0x2008 in
 * steps of one, and the plain-search codes are 0x20001 and 0x20002, so no two constants share a
 * value.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/** </br>
 *         "store":[
 *                      {
 *                          "sName":"商户名2",
 *                          "jid":"45",
 *                          "phone":"商户电话"
 *                      }
 *         ]...
 *
 */
public abstract class SearchSource {
    //搜索首页专用
    public static final int INDEX_SEARCH_TYPE1 = 0x2003;
    public static final int INDEX_SEARCH_TYPE2 = 0x2004;
    public static final int INDEX_SEARCH_TYPE3 = 0x2005;
    public static final int INDEX_SEARCH_TYPE4 = 0x2006;
    public static final int INDEX_SEARCH_TYPE5 = 0x2007;
    public static final int INDEX_SEARCH_TYPE6 = 0x2008;

    //普通搜索专用
    public static final int SIMPLE_SEARCH_TYPE_FREERIDE = 0x20001;
    public static final int SIMPLE_SEARCH_TYPE_SIMPLE   = 0x20002;

    private int type;

    public SearchSource(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Calling this after construction replaces the subclass's fixed code, so a SearchIndex1 could
     * then report another kind's code.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SearchSource{" +
                "type=" + type +
                '}';
    }
}
