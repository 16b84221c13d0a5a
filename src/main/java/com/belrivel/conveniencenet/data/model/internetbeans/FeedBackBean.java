package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 意见反馈 上传的实体类 (config/idea)
 * SendImgUtils.upload sends every non-null String field as a form field named after the field, and
 * the List as the files image1..imageN plus "num" ("0" when the list is null).
 */
public class FeedBackBean {

    private String uid;
    private List<String> list;
    // 手机号或邮箱
    private String contact;
    private String content;
    private String city_id;
    private String type;

    public FeedBackBean(String uid, List<String> list, String contact, String content, String city_id, String type) {
        this.uid = uid;
        this.list = list;
        this.contact = contact;
        this.content = content;
        this.city_id = city_id;
        this.type = type;
    }
}
