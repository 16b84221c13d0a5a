/*
 * Binds the sub-column response: code, title and a list of sub-columns. Its TypeBean is
 * Serializable with an int aid, which lets it travel inside FreerideTransmit. The outer class is
 * not Serializable.
 */
package com.belrivel.conveniencenet.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 二级栏目 (index/son_column)
 */
public class IndexColumnSecondData {

    private int code;
    private String title;
    private List<TypeBean> type;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public static class TypeBean implements Serializable {

        private int aid;
        private String atitle;

        public int getAid() {
            return aid;
        }

        public String getAtitle() {
            return atitle;
        }

        @Override
        public String toString() {
            // Prints aid and atitle, which is what appears when a list of these is printed, for
            // example inside FreerideTransmit's list.
            return "TypeBean{" +
                    "aid=" + aid +
                    ", atitle='" + atitle + '\'' +
                    '}';
        }
    }
}
