/*
 * Holds the two-level tree of post types. Each TypeBean has an aid, a title and a list of SonBean
 * children with the same two fields. An empty son list means a type without subtypes, while null
 * means the list was never filled, so code that iterates son should handle both cases.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 发布信息 的类型 (issue/issue_type)
 */
public class SubmitTypeData {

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

        private String aid;
        private String atitle;
        // 没有子类型时为空数组
        private List<SonBean> son;

        public String getAid() {
            return aid;
        }

        public String getAtitle() {
            return atitle;
        }

        public List<SonBean> getSon() {
            return son;
        }

        /**
         * A leaf type carries only aid and atitle and has no children of its own, so the tree
         * never goes deeper than two levels.
         */
        public static class SonBean {

            private String aid;
            private String atitle;

            public String getAid() {
                return aid;
            }

            public String getAtitle() {
                return atitle;
            }
        }
    }
}
