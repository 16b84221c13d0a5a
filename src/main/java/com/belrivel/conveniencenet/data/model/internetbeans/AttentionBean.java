/*
 * Holds the list of followed shops: a status code and entries with the shop id, head image and
 * shop name, all as text. getData returns null if no list was filled, so check it before
 * iterating.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 我的关注 (users/ownattention)
 */
public class AttentionBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String jid;
        private String headimg;
        private String sname;

        public String getJid() {
            return jid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getSname() {
            return sname;
        }
    }
}
