/*
 * One choice of validity period for a post. The id and the label text come from the constructor
 * and stay fixed. choose is the only mutable field and starts false. The class implements
 * DataInterface, so it can be handed to code typed against that interface.
 */
package com.belrivel.conveniencenet.bean.indexbeans.transmit;

import com.belrivel.conveniencenet.data.interfaces.DataInterface;

/**
 * 发布信息 的有效时间选项 (表 effective_time, issue/issue_time_type)
 */
public class EffectiveTimdDatas implements DataInterface {

    private String id;
    private String time;
    // 是否选中，只在本地使用
    private boolean choose;

    public EffectiveTimdDatas(String id, String time) {
        this.id = id;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    @Override
    public String toString() {
        // Includes choose, unlike most beans here, so a log shows which option is marked.
        return "EffectiveTimdDatas{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", choose=" + choose +
                '}';
    }
}
