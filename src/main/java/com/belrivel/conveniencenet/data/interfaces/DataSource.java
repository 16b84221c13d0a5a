/*
 * Contract for a store of DataInterface records. Loading is asynchronous and reports through
 * LoadDatasCallBack's onSuccess or onError, while getData, saveDatas and clearDatas return
 * nothing.
 */
package com.belrivel.conveniencenet.data.interfaces;

import java.util.List;

public interface DataSource {

    void getDatas(LoadDatasCallBack callBack);

    void getData(DataInterface datas);

    void saveDatas(List<? extends DataInterface> datas);

    void clearDatas();

    interface LoadDatasCallBack{

        void onSuccess(List<? extends DataInterface> datas);

        void onError(String msg);
    }

    interface SaveDatasCallBack{

        void savedSuccess();

        void savedError();
    }
}
