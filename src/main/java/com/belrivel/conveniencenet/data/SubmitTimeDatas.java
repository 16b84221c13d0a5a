/*
 * Binds the validity-period response: code, message and a list of options, each an itid with its
 * label. Its TypeBean has the same id-and-text shape as EffectiveTimdDatas, though nothing here
 * converts one into the other.
 */
package com.belrivel.conveniencenet.data;

import java.util.List;

/**
 * 发布信息 的有效时间选项 (issue/issue_time_type)
 */
public class SubmitTimeDatas {

    private int code;
    private String message;
    private List<TypeBean> type;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public static class TypeBean {

        private String itid;
        // 如 "7天"
        private String issue_time_type;

        public String getItid() {
            return itid;
        }

        public String getIssue_time_type() {
            return issue_time_type;
        }
    }
}
