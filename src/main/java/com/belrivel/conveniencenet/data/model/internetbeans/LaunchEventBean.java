package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 发起活动 上传的实体类 (users/action)
 * SendImgUtils.upload sends every non-null String field as a form field named after the field, and
 * the List as the files image1..imageN plus "num" ("0" when the list is null).
 */
public class LaunchEventBean {

    private String jid;
    private String content;
    private List<String> list;

    public LaunchEventBean(String jid, String content, List<String> list) {
        this.jid = jid;
        this.content = content;
        this.list = list;
    }
}
