/*
 * Binds the hot-city response: code, message, the hot-city list and the list of opened city ids.
 * There are no setters, so the fields are filled reflectively. opneCity holds bare id strings, so
 * checking whether a city is open means matching its id against this list.
 */
package com.belrivel.conveniencenet.data;

import java.util.List;

/**
 * 热门城市和已开通的城市 (index/hot)
 */
public class HotCityBeans {

    private int code;
    private String message;
    private List<HotCityBean> hot_city;
    // 已开通的城市 id (key 拼写如此)
    private List<String> opneCity;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<HotCityBean> getHot_city() {
        return hot_city;
    }

    public List<String> getOpneCity() {
        return opneCity;
    }

    public static class HotCityBean {

        private String city_id;
        private String city_name;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
