/*
 * Binds the city-and-county JSON: a data list of cities, each with an id, a name and a list of
 * counties. There are no constructors or setters, so the private fields can only be filled
 * reflectively. A key absent from the input leaves its getter returning null.
 */
package com.belrivel.conveniencenet.bean.letterbeans;

import java.util.List;

/**
 * all_area.json 中的城市和它的区县
 */
public class AreaGsonBeans {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String city_id;
        private String city_name;
        private List<CountyBean> county;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public List<CountyBean> getCounty() {
            return county;
        }

        public static class CountyBean {

            private String county_id;
            private String county_name;

            public String getCounty_id() {
                return county_id;
            }

            public String getCounty_name() {
                return county_name;
            }
        }
    }
}
