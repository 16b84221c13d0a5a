/*
 * Supplies location data through a callback: getDatas takes a LoadDataCallBack, which receives a
 * LocationBean on success or an error message on failure.
 */
package com.belrivel.conveniencenet.data;

import com.belrivel.conveniencenet.gaode.bean.LocationBean;

public interface MapLocation1Model {
    interface LoadDataCallBack{
        /**
         * 加载地址信息成功后调用
         * */
        void onSuccess(LocationBean datas);
        /**
         * 加载失败后调用
         * */
        void onFail(String error);
    }
    /**
     * 获取地址数据
     * @param callBack 回调
     * */
    void getDatas(LoadDataCallBack callBack);
}
