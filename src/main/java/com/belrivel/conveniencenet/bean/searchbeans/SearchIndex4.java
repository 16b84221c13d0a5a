/*
 * Search-page topic row: one post's id, text, time, jid, headimg, sname, tid, a follow flag and
 * two string lists. Two constructors take the same field values. One fixes the inherited type to
 * INDEX_SEARCH_TYPE4 and the other accepts any type code, so the same row shape can sit under
 * another SearchSource type. Both lists are stored by reference, so whoever built them can still
 * change what the getters return. The no-argument constructor leaves everything null or false for
 * the setters to fill.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

import java.util.List;

/**
 *         "topic":[
 *                      {
 *                          "id":"2",
 *                          "content":"有部分文字和一组照片，照片最多为6张",
 *                          "createTime":"时间",
 *                          "jid":"12",
 *                          "headimg":"头像路径",
 *                          "sname":"消费者名称",
 *                          "tid":"标签id",
 *                          "isAttention":"true是关注，false为未关注",
 *                          "list":[
 *                              "http://sdfgsdgf.jpg",
 *                              "http://asdfas.jpg"
 *                          ]
 *                      }
 *         ]...
 */
public class SearchIndex4 extends SearchSource{
    private String id;
    private String content;
    private String createTime;
    private String jid;
    private String headimg;
    private String sname;
    private String tid;
    /**
     * This is a boolean, while the sample JSON writes the flag as the text "true" or "false", so
     * whatever fills this object must convert it first.
     */
    private boolean isAttention;
    /**
     * Holds the image URLs from the sample's list array; nothing here keeps listTrumb the same
     * length as this list or in step with it.
     */
    private List<String> list;
    private List<String> listTrumb;

    /**
     * Makes the same assignments as the next constructor, but the caller picks the type code;
     * passing INDEX_SEARCH_TYPE4 makes the two equivalent.
     */
    public SearchIndex4(int type, String id, String content, String createTime, String jid, String headimg, String sname, String tid, boolean isAttention, List<String> list, List<String> listTrumb) {
        super(type);
        this.id = id;
        this.content = content;
        this.createTime = createTime;
        this.jid = jid;
        this.headimg = headimg;
        this.sname = sname;
        this.tid = tid;
        this.isAttention = isAttention;
        this.list = list;
        this.listTrumb = listTrumb;
    }

    public SearchIndex4(String id, String content, String createTime, String jid, String headimg, String sname, String tid, boolean isAttention, List<String> list, List<String> listTrumb) {
        super(INDEX_SEARCH_TYPE4);
        this.id = id;
        this.content = content;
        this.createTime = createTime;
        this.jid = jid;
        this.headimg = headimg;
        this.sname = sname;
        this.tid = tid;
        this.isAttention = isAttention;
        this.list = list;
        this.listTrumb = listTrumb;
    }

    public SearchIndex4() {
        super(INDEX_SEARCH_TYPE4);
    }

    /**
     * Returns the stored reference itself, so changes the caller makes to the result alter this
     * object's contents.
     */
    public List<String> getListTrumb() {
        return listTrumb;
    }

    public void setListTrumb(List<String> listTrumb) {
        this.listTrumb = listTrumb;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    @Override
    public String toString() {
        // Leaves out listTrumb, so two topics that differ only in that list print the same.
        return "SearchIndex4{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", jid='" + jid + '\'' +
                ", headimg='" + headimg + '\'' +
                ", sname='" + sname + '\'' +
                ", tid='" + tid + '\'' +
                ", isAttention=" + isAttention +
                ", list=" + list +
                '}';
    }
}
