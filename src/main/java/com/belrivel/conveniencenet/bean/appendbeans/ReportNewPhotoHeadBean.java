package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 上传店铺背景图的实体类 (new_plate/upload_bg)
 * The String field "image" is a local file path, which SendImgUtils.upload sends as the file part
 * "image"; jid and is_back ("1" = 背景图) are sent as form fields.
 */
public class ReportNewPhotoHeadBean {

    private String image;
    private String jid;
    private String is_back;

    public ReportNewPhotoHeadBean(String image, String jid, String is_back) {
        this.image = image;
        this.jid = jid;
        this.is_back = is_back;
    }
}
