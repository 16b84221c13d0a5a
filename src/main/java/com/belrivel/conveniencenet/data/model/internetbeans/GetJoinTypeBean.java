/*
 * Holds the list of shop types: a status code and entries with a numeric typeid, a name and a
 * choose flag used only locally. typeid reads 0 when not filled, which is the same id as the
 * all-types first entry.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 店铺类型 (shop/join_type)；第一项是 "全部" (typeid 0)
 */
public class GetJoinTypeBean {

    private int code;
    private List<AlltypeBean> alltype;

    public int getCode() {
        return code;
    }

    public List<AlltypeBean> getAlltype() {
        return alltype;
    }

    public static class AlltypeBean {

        private int typeid;
        private String tname;
        // 是否选中，只在本地使用
        private boolean choose;

        public int getTypeid() {
            return typeid;
        }

        public String getTname() {
            return tname;
        }

        public boolean isChoose() {
            return choose;
        }

        /**
         * Changes only this entry's flag; other entries keep their own flags, so the caller must
         * clear them to keep a single choice.
         */
        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
