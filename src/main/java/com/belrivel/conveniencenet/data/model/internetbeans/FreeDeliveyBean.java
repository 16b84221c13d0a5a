/*
 * Models a response made of an integer code and a nested data object, which holds a description
 * and a list of image strings; toString nests the data object's text inside the outer one.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

import java.util.List;

public class FreeDeliveyBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing FreeDeliveyBean instance.
     */
    public static class DataBean {

        private String free_description;
        /**
         * Null until set; getFree_image returns this stored list itself, not a copy.
         */
        private List<String> free_image;

        public String getFree_description() {
            return free_description;
        }

        public void setFree_description(String free_description) {
            this.free_description = free_description;
        }

        public List<String> getFree_image() {
            return free_image;
        }

        public void setFree_image(List<String> free_image) {
            this.free_image = free_image;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "free_description='" + free_description + '\'' +
                    ", free_image=" + free_image +
                    '}';
        }
    }
    /**
     * Uses DataBean.toString for the data part and prints data=null when it is unset.
     */
    @Override
    public String toString() {
        return "FreeDeliveyBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
