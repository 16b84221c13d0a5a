/*
 * Holds one entry of a shop-activity list plus two view flags used while the list is being edited.
 * Both constructors fill the server fields, and select and show start false in every case because
 * neither constructor touches them. Only attention, select and show have setters, so a follow or
 * unfollow, or a change in edit mode, can update an existing entry without rebuilding it.
 */
package com.belrivel.conveniencenet.bean.indexbeans.discountbeans;

import java.util.List;

/**
 * 商家活动 列表的一条活动
 */
public class DiscountData {

    // 商家头像
    private String picUrl;
    private String shopName;
    private String shopContent;
    private String time;
    private List<String> picList;
    private List<String> picListTrumb;
    private boolean attention;
    private int id;
    private int jid;
    private int tid;
    // 编辑时是否选中
    private boolean select;
    // 编辑时是否显示选择框
    private boolean show;

    /**
     * Argument order here is picUrl, shopName, shopContent, time, the two picture lists,
     * attention, then id, jid, tid. Both lists are kept by reference, so later changes the caller
     * makes to them show up here.
     */
    public DiscountData(String picUrl, String shopName, String shopContent, String time, List<String> picList,
                        List<String> picListTrumb, boolean attention, int id, int jid, int tid) {
        this.picUrl = picUrl;
        this.shopName = shopName;
        this.shopContent = shopContent;
        this.time = time;
        this.picList = picList;
        this.picListTrumb = picListTrumb;
        this.attention = attention;
        this.id = id;
        this.jid = jid;
        this.tid = tid;
    }

    /**
     * For the activities of one shop: attention stays false.
     */
    public DiscountData(String picUrl, String shopName, String shopContent, List<String> picList, List<String> picListTrumb,
                        int id, int tid, String time, int jid) {
        // Argument order differs from the full constructor: id and tid come before time, and jid
        // is last. For example, a call ending (…, 5, 9, "t", 3) gives id 5, tid 9 and jid 3.
        // Mixing up the two orders would silently swap ints.
        this.picUrl = picUrl;
        this.shopName = shopName;
        this.shopContent = shopContent;
        this.picList = picList;
        this.picListTrumb = picListTrumb;
        this.id = id;
        this.tid = tid;
        this.time = time;
        this.jid = jid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopContent() {
        return shopContent;
    }

    public String getTime() {
        return time;
    }

    public List<String> getPicList() {
        return picList;
    }

    public List<String> getPicListTrumb() {
        return picListTrumb;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public int getId() {
        return id;
    }

    public int getJid() {
        return jid;
    }

    public int getTid() {
        return tid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        // Leaves out picUrl, shopContent, the picture lists and the three boolean flags, so log
        // lines show only the name, the time and the three ids.
        return "DiscountData{" +
                "shopName='" + shopName + '\'' +
                ", time='" + time + '\'' +
                ", id=" + id +
                ", jid=" + jid +
                ", tid=" + tid +
                '}';
    }
}
