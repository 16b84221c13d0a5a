/*
 * Search-page coupon row: eight string fields and three boolean flags, shaped like the JSON sample
 * above. Both constructors fix the inherited type to INDEX_SEARCH_TYPE5. The full constructor
 * takes every field in declaration order. The no-argument one leaves the strings null and the
 * flags false until setters run. Nothing here validates, parses or links fields, and toString
 * prints all eleven.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/**
 *         "getconpon":[
 *                      {
 *                          "tname":"标签名",
 *                          "miaoshu":"描述",
 *                          "lastNum":"1/2剩余份数",
 *                          "jid":"4",
 *                          "tid":"5",
 *                          "phone":"商家电话",
 *                          "distance":"150m",
 *                          "img":"http://asdgf.jpg",
 *                          "isAttention":"是否收藏（true /false）",
 *                          "isGetticket":"是否可领取(true / false)",
 *                          "isOwn":"是否拥有（true / false）"
 *                      }
 *        ]...
 */
public class SearchIndex5 extends SearchSource {
    private String tname;
    private String miaoshu;
    /**
     * Stored as text; the sample value begins "1/2", and nothing here splits or parses it, so
     * reading a number from it is the caller's work.
     */
    private String lastNum;
    private String jid;
    private String tid;
    private String phone;
    private String distance;
    private String img;
    /**
     * These three flags are booleans while the sample JSON writes them as "true"/"false" strings,
     * so conversion must happen before the constructor or setter call.
     */
    private boolean isAttention;
    private boolean isGetticket;
    private boolean isOwn;

    public SearchIndex5(String tname, String miaoshu, String lastNum, String jid, String tid, String phone, String distance, String img, boolean isAttention, boolean isGetticket, boolean isOwn) {
        super(INDEX_SEARCH_TYPE5);
        this.tname = tname;
        this.miaoshu = miaoshu;
        this.lastNum = lastNum;
        this.jid = jid;
        this.tid = tid;
        this.phone = phone;
        this.distance = distance;
        this.img = img;
        this.isAttention = isAttention;
        this.isGetticket = isGetticket;
        this.isOwn = isOwn;
    }

    public SearchIndex5() {
        super(INDEX_SEARCH_TYPE5);
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getLastNum() {
        return lastNum;
    }

    public void setLastNum(String lastNum) {
        this.lastNum = lastNum;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * The accessor pairs for the is-prefixed flags drop the prefix on the setter side:
     * isAttention/setAttention, isGetticket/setGetticket and isOwn/setOwn.
     */
    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public boolean isGetticket() {
        return isGetticket;
    }

    public void setGetticket(boolean getticket) {
        isGetticket = getticket;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    @Override
    public String toString() {
        // Unlike SearchIndex1 and SearchIndex4, this includes every field, booleans printed bare
        // and strings quoted.
        return "SearchIndex5{" +
                "tname='" + tname + '\'' +
                ", miaoshu='" + miaoshu + '\'' +
                ", lastNum='" + lastNum + '\'' +
                ", jid='" + jid + '\'' +
                ", tid='" + tid + '\'' +
                ", phone='" + phone + '\'' +
                ", distance='" + distance + '\'' +
                ", img='" + img + '\'' +
                ", isAttention=" + isAttention +
                ", isGetticket=" + isGetticket +
                ", isOwn=" + isOwn +
                '}';
    }
}
