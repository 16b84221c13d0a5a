package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 发布优惠券 上传的实体类 (users/issue_ticket)
 * SendImgUtils.upload sends every non-null String field as a form field named after the field, and
 * the List as the files image1..imageN plus "num" ("0" when the list is null).
 */
public class IssuedCouponsBean {

    private String jid;
    // 优惠券名称
    private String name;
    // 数量；不能叫 num，num 是图片的数量
    private String count;
    // 使用说明
    private String content;
    private List<String> list;

    public IssuedCouponsBean(String jid, String name, String count, String content, List<String> list) {
        this.jid = jid;
        this.name = name;
        this.count = count;
        this.content = content;
        this.list = list;
    }
}
