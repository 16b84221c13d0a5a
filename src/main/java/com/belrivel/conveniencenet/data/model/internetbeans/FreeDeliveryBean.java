package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 免费送货 设置 上传的实体类 (shop/issue_freeto)
 * SendImgUtils.upload sends every non-null String field as a form field named after the field, and
 * the List as the files image1..imageN plus "num" ("0" when the list is null).
 */
public class FreeDeliveryBean {

    private String jid;
    // "1" 开启, "0" 关闭
    private String is_free;
    private String free_description;
    private List<String> list;

    public FreeDeliveryBean(String jid, String is_free, String free_description, List<String> list) {
        this.jid = jid;
        this.is_free = is_free;
        this.free_description = free_description;
        this.list = list;
    }

    /**
     * Switches free delivery off: no description and no pictures are sent.
     */
    public FreeDeliveryBean(String jid, String is_free) {
        this.jid = jid;
        this.is_free = is_free;
    }
}
