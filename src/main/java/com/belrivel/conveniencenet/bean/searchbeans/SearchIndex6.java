/*
 * Search result row for a free-delivery shop, with row type INDEX_SEARCH_TYPE6 from SearchSource.
 * Its six fields and their constructor order match IndexSearchData.FreetoBean, with
 * free_description named freeDescription. Everything stays a String, fixed at construction.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/**
 * 搜索首页列表6（免费送货商户单条数据）
 */
public class SearchIndex6 extends SearchSource {

    private String jid;
    private String headimg;
    private String sname;
    private String phone;
    private String freeDescription;
    private String distance;

    /**
     * Stores every argument as given, so distance and phone are kept as text with no parsing or
     * formatting.
     */
    public SearchIndex6(String jid, String headimg, String sname, String phone, String freeDescription, String distance) {
        super(INDEX_SEARCH_TYPE6);
        this.jid = jid;
        this.headimg = headimg;
        this.sname = sname;
        this.phone = phone;
        this.freeDescription = freeDescription;
        this.distance = distance;
    }

    public String getJid() {
        return jid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getSname() {
        return sname;
    }

    public String getPhone() {
        return phone;
    }

    public String getFreeDescription() {
        return freeDescription;
    }

    public String getDistance() {
        return distance;
    }
}
