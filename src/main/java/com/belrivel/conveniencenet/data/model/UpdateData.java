/*
 * Holds the result of an update check: a code, a download url and the change notes as lines of
 * text. Unlike the read-only models, it has a setter for each field, so a parser can fill it one
 * field at a time.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 版本更新 (config/check_update)，由 GetUpdate.parser 手动填充
 * code: 1 已是最新, 2 可以更新, 3 必须更新
 */
public class UpdateData {

    private int code;
    private String url;
    private List<String> content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getContent() {
        return content;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list are visible through
     * getContent.
     */
    public void setContent(List<String> content) {
        this.content = content;
    }
}
