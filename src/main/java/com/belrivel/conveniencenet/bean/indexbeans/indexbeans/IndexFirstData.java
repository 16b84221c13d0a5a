/*
 * Home-page row that carries the list of columns, with row type 257 fixed through IndexData. Each
 * column is an IndexFirstType that pairs a String id with a title, and both are fixed when it is
 * built.
 */
package com.belrivel.conveniencenet.bean.indexbeans.indexbeans;

import java.util.List;

/**
 * IndexDataAdapter类型bean 第一条数据：首页栏目
 */
public class IndexFirstData extends IndexData {

    private List<IndexFirstType> list;

    public IndexFirstData(List<IndexFirstType> list) {
        // Fixes the row type, so getType on this row always returns 257 whatever list is passed.
        super(257);
        this.list = list;
    }

    public List<IndexFirstType> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Appends the base toString, so the output ends with the row type after the column list.
        return "IndexFirstData{" +
                "list=" + list +
                "} " + super.toString();
    }

    /**
     * 一个栏目：aid 和标题
     */
    public static class IndexFirstType {

        /**
         * Kept as a String, unlike the int aid in IndexColumnSecondData.TypeBean, so a caller
         * moving values between the two must convert.
         */
        private String id;
        private String title;

        public IndexFirstType(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "IndexFirstType{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
