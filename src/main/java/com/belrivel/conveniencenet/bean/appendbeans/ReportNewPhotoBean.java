package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 发布图片 上传的实体类 (new_plate/insert_pic)
 * SendImgUtils.upload sends every String field as a form field named after the field, and the
 * List as the files image1..imageN plus "num".
 */
public class ReportNewPhotoBean {

    private String jid;
    private List<String> list;

    public ReportNewPhotoBean(String jid, List<String> list) {
        this.jid = jid;
        this.list = list;
    }
}
