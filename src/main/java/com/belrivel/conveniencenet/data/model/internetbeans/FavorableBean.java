package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

/**
 * 优惠券列表 (module/ticket, never executed)
 */
public class FavorableBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * No caller reads a member of it.
     */
    public static class DataBean {
    }
}
