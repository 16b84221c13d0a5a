/*
 * Carries one shop or driver listing for an IndexData row, and every constructor passes 260 to
 * IndexData. Three constructors fill growing subsets of fields: the seven-argument one leaves jid,
 * tid, isAttention and the rating, sales and address fields null or false, the nine-argument one
 * adds jid and isAttention, and the seventeen-argument one sets everything. All values, including
 * counts and distance, are kept as unparsed strings, and each field has a plain getter and setter
 * with no checks.
 */
package com.belrivel.conveniencenet.bean.indexbeans.indexbeans;

/**
 * IndexDataAdapter类型bean 第四条数据
 */

public class IndexFourthData extends IndexData {



    //店铺id/司机id
    private String jid;
    private String shopName;
    private String phoneNumber;
    private String shopImgUrl;
    private String shopContent;
    private String distance;
    private String residue;
    private boolean isCanRecive;

    /**
     * Stays false under the seven-argument constructor; setAttention changes it in place.
     */
    private boolean isAttention;

    /**
     * This field and the ones through tname, together with tid, are set only by the
     * seventeen-argument constructor or their own setters; the shorter constructors leave them
     * null.
     */
    private String evaluate_star;
    private String type_icon;
    private String sold_num;
    private String address;
    private String evaluate_num;
    private String stype_id;
    private String tname;


    //识别码
    private String tid;

    public String getEvaluate_star() {
        return evaluate_star;
    }

    public void setEvaluate_star(String evaluate_star) {
        this.evaluate_star = evaluate_star;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public String getStype_id() {
        return stype_id;
    }

    public void setStype_id(String stype_id) {
        this.stype_id = stype_id;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    /**
     * Argument order matches the declared field order from shopName to isCanRecive, so a call can
     * be read top to bottom against the fields.
     */
    public IndexFourthData(String shopName, String phoneNumber, String shopImgUrl, String shopContent, String distance, String residue, boolean isCanRecive) {
        super(260);
        this.shopName = shopName;
        this.phoneNumber = phoneNumber;
        this.shopImgUrl = shopImgUrl;
        this.shopContent = shopContent;
        this.distance = distance;
        this.residue = residue;
        this.isCanRecive = isCanRecive;
    }

    public IndexFourthData(String jid, String shopName, String phoneNumber, String shopImgUrl, String shopContent, String distance, String residue, boolean isCanRecive, boolean isAttention) {
        super(260);
        this.jid = jid;
        this.shopName = shopName;
        this.phoneNumber = phoneNumber;
        this.shopImgUrl = shopImgUrl;
        this.shopContent = shopContent;
        this.distance = distance;
        this.residue = residue;
        this.isCanRecive = isCanRecive;
        this.isAttention = isAttention;
    }
    /**
     * After isAttention the parameter order (tid, evaluate_star, sold_num, address, evaluate_num,
     * stype_id, tname, type_icon) differs from the field order. All eight are Strings, so swapped
     * arguments compile without error and land in the wrong field; match each caller against this
     * list.
     */
    public IndexFourthData(String jid, String shopName, String phoneNumber, String shopImgUrl, String shopContent, String distance, String residue, boolean isCanRecive, boolean isAttention,String tid
    ,String evaluate_star,String sold_num, String address, String evaluate_num,String stype_id,String tname
    ,String type_icon) {
        super(260);
        this.jid = jid;
        this.shopName = shopName;
        this.phoneNumber = phoneNumber;
        this.shopImgUrl = shopImgUrl;
        this.shopContent = shopContent;
        this.distance = distance;
        this.residue = residue;
        this.isCanRecive = isCanRecive;
        this.isAttention = isAttention;
        this.tid = tid;
        this.evaluate_star = evaluate_star;
        this.sold_num = sold_num;
        this.address = address;
        this.evaluate_num = evaluate_num;
        this.stype_id = stype_id;
        this.tname = tname;
        this.type_icon = type_icon;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * Mutates the flag in place; nothing here notifies a list or adapter holding this object, so a
     * caller that displays it must refresh the view itself.
     */
    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getShopImgUrl() {
        return shopImgUrl;
    }

    public void setShopImgUrl(String shopImgUrl) {
        this.shopImgUrl = shopImgUrl;
    }

    public String getShopContent() {
        return shopContent;
    }

    public void setShopContent(String shopContent) {
        this.shopContent = shopContent;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public boolean isCanRecive() {
        return isCanRecive;
    }

    public void setCanRecive(boolean canRecive) {
        isCanRecive = canRecive;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Prints jid through tid only; evaluate_star, type_icon, sold_num, address, evaluate_num,
     * stype_id and tname are not printed, and super.toString() is not appended.
     */
    @Override
    public String toString() {
        return "IndexFourthData{" +
                "jid='" + jid + '\'' +
                ", shopName='" + shopName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", shopImgUrl='" + shopImgUrl + '\'' +
                ", shopContent='" + shopContent + '\'' +
                ", distance='" + distance + '\'' +
                ", residue='" + residue + '\'' +
                ", isCanRecive=" + isCanRecive +
                ", isAttention=" + isAttention +
                ", tid='" + tid + '\'' +

                '}';
    }
}
