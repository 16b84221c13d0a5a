/*
 * Search result row for a ride-share post, with seven strings fixed in the constructor and the row
 * type taken from SearchSource's INDEX_SEARCH_TYPE2. Its fields match IndexSearchData.WindcarBean
 * one for one, with create_time named createTime and type named classify.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/**
 * 搜索首页列表2（顺风车信息单条数据）
 */
public class SearchIndex2 extends SearchSource {

    private String id;
    private String title;
    private String createTime;
    private String issue_name;
    private String images;
    // 信息类型 (mtype)
    private String classify;
    private String mobile;

    /**
     * Argument order follows WindcarBean's field order: id, title, create time, issue_name,
     * images, type, mobile. A field-by-field copy therefore lines up, and swapping two adjacent
     * String arguments would not be caught by the compiler.
     */
    public SearchIndex2(String id, String title, String createTime, String issue_name, String images, String classify, String mobile) {
        super(INDEX_SEARCH_TYPE2);
        this.id = id;
        this.title = title;
        this.createTime = createTime;
        this.issue_name = issue_name;
        this.images = images;
        this.classify = classify;
        this.mobile = mobile;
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

    public String getIssue_name() {
        return issue_name;
    }

    public String getImages() {
        return images;
    }

    public String getClassify() {
        return classify;
    }

    public String getMobile() {
        return mobile;
    }
}
