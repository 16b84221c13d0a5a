/*
 * Serializable argument bundle for the search screen: an int search type and a list of SearchSend
 * items. Both classes are Serializable, so the bundle serializes as long as the list
 * implementation does.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索页面的参数：搜索类型和可选的子栏目
 */
public class SearchSendDatas implements Serializable {

    private int type;
    private List<SearchSend> list;

    public SearchSendDatas(int type, List<SearchSend> list) {
        this.type = type;
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public List<SearchSend> getList() {
        return list;
    }

    /**
     * 一个子栏目：aid 和标题
     */
    public static class SearchSend implements Serializable {

        /**
         * This String type is a column id, a different thing from the outer int search type
         * despite sharing the name.
         */
        private String type;
        private String title;

        public SearchSend(String type, String title) {
            this.type = type;
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
