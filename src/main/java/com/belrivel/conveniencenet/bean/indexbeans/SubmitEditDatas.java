package com.belrivel.conveniencenet.bean.indexbeans;

import java.util.List;

/**
 * description: 发布信息 上传的实体类 (users/ownissue_editact)
 * SendImgUtils.upload sends every non-null String field as a form field named after the field, and
 * the List as the files image1..imageN plus "num". valid_time is never sent.
 */
public class SubmitEditDatas {

    private String id;
    private String city_id;
    private String type;
    private String title;
    private String content;
    private String issue_name;
    private String mobile;
    private String valid_time;
    private List<String> list;

    public void setId(String id) {
        this.id = id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
