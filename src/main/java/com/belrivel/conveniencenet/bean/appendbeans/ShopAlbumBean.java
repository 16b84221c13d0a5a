/*
 * Models one page of a shop's album: the page counters and a list of pictures. Each picture has an
 * id, full and thumbnail addresses, and a background flag. The other fields have getters only, but
 * the list can be replaced through setData.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

import java.util.List;

/**
 * description: 店铺图集 中的数据类 (new_plate/shop_album)
 */
public class ShopAlbumBean {

    private int current_page;
    private int total_page;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Replaces the whole list reference. The page counters keep their old values.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String pic;
        private String pic_thumb;
        // "1" = 背景图, "0" = 普通图片
        private String is_back;
        // 选中状态，只在本地使用
        public boolean isCheck;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getPic_thumb() {
            return pic_thumb;
        }

        public String getIs_back() {
            return is_back;
        }
    }
}
