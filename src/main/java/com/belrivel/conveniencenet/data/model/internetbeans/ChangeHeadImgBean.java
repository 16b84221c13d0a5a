package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 修改头像 上传的实体类 (config/edit_name)
 * SendImgUtils.upload sends every non-null String field as a form field named after the field;
 * the field "image" is a local file path and is sent as the file part "image".
 */
public class ChangeHeadImgBean {

    private String uid;
    // 本地图片路径，作为文件 "image" 上传
    private String image;

    public ChangeHeadImgBean(String uid, String image) {
        this.uid = uid;
        this.image = image;
    }
}
