/*
 * Holds one page of phone-directory results: a status code, the total page count, a flag for a
 * further page, and entries that pair a name with a list of phone numbers. With no setters,
 * unfilled ints read 0 and unfilled lists read null.
 */
package com.belrivel.conveniencenet.data.model;

import java.util.List;

/**
 * 电话查询 结果 (module/typedetails)
 */
public class InquireAbout2Data {

    private int code;
    private int totalPage;
    // 1 = 还有下一页
    private int is_has;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getIs_has() {
        return is_has;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sname;
        private List<String> phone;

        public String getSname() {
            return sname;
        }

        public List<String> getPhone() {
            return phone;
        }
    }
}
