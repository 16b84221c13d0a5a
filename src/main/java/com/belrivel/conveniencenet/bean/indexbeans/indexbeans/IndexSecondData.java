/*
 * Holds one ad for the left side and a list of ads for the right side of an IndexData row, passing
 * 258 to IndexData from each of its three constructors; fields not given to the chosen constructor
 * stay null.
 */
package com.belrivel.conveniencenet.bean.indexbeans.indexbeans;

import com.belrivel.conveniencenet.data.model.IndexData.AdBean;

import java.util.List;

/**
 * IndexDataAdapter类型bean 第二条数据
 */

public class IndexSecondData extends IndexData{

    //左侧图片url
    private AdBean leftImgUrl;
    //右侧图片url
    private List<AdBean> rightImeUrls;

    public IndexSecondData() {
        super(258);
    }

    public IndexSecondData(AdBean leftImgUrl) {
        super(258);
        this.leftImgUrl = leftImgUrl;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getRightImeUrls.
     */
    public IndexSecondData(AdBean leftImgUrl, List<AdBean> rightImeUrls) {
        super(258);
        this.leftImgUrl = leftImgUrl;
        this.rightImeUrls = rightImeUrls;
    }

    public AdBean getLeftImgUrl() {
        return leftImgUrl;
    }

    public void setLeftImgUrl(AdBean leftImgUrl) {
        this.leftImgUrl = leftImgUrl;
    }

    public List<AdBean> getRightImeUrls() {
        return rightImeUrls;
    }

    public void setRightImeUrls(List<AdBean> rightImeUrls) {
        this.rightImeUrls = rightImeUrls;
    }

    @Override
    public String toString() {
        // Prints the ads through their own toString and appends the IndexData string before the
        // closing brace.
        return "IndexSecondData{" +
                "leftImgUrl='" + leftImgUrl + '\'' +
                ", rightImeUrls=" + rightImeUrls +
                "',"+super.toString()+
                '}';
    }
}
