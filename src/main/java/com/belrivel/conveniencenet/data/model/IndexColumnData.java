/*
 * Binds the home column response: a code and a list of columns, each a String aid and a title.
 * Unlike IndexColumnSecondData.TypeBean, aid here is a String and the bean is not Serializable.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 首页栏目 (index/index_type)；code -1 = 该区域未开通
 */
public class IndexColumnData {

    private int code;
    private List<TypeBean> type;

    public int getCode() {
        return code;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public static class TypeBean {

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
