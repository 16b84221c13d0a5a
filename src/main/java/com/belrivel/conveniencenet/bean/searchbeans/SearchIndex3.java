/*
 * Search result row for a classified post, with row type INDEX_SEARCH_TYPE3 from SearchSource. Its
 * five strings match IndexSearchData.AlltypeBean in order, with create_time as createTime and type
 * as classify. Unlike SearchIndex2 it has no issue_name or mobile.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/**
 * 搜索首页列表3（分类信息单条数据）
 */
public class SearchIndex3 extends SearchSource {

    private String id;
    private String title;
    private String createTime;
    private String images;
    // 信息类型 (mtype)
    private String classify;

    public SearchIndex3(String id, String title, String createTime, String images, String classify) {
        super(INDEX_SEARCH_TYPE3);
        this.id = id;
        this.title = title;
        this.createTime = createTime;
        this.images = images;
        this.classify = classify;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImages() {
        return images;
    }

    public String getClassify() {
        return classify;
    }
}
