/*
 * Holds the phone-directory category response: a status code, the number of stored numbers kept as
 * text, and the categories, each with an id and a tname. There are no setters or constructor, so
 * each value stays null or 0 unless filled from outside this class.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 电话查询 分类 (module/telsearch)
 */
public class InquireAbout1Data {

    private int code;
    // 已收录的电话条数
    private String count;
    private List<AlltypeBean> alltype;

    public int getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public List<AlltypeBean> getAlltype() {
        return alltype;
    }

    public static class AlltypeBean {

        private String id;
        private String tname;

        public String getId() {
            return id;
        }

        public String getTname() {
            return tname;
        }

        @Override
        public String toString() {
            // A null field prints as id='null', so in this output a null id and the text "null"
            // look the same.
            return "AlltypeBean{" +
                    "id='" + id + '\'' +
                    ", tname='" + tname + '\'' +
                    '}';
        }
    }
}
