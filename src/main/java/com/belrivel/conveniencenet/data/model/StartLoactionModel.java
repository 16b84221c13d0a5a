/*
 * Supplies location results by driving the location object shared through
 * BaseApplication.mapUtils. newInstance creates the single instance the first time it is called
 * and returns that same instance afterwards. getDatas starts location and adapts the LocationUtils
 * listener to the caller's callback.
 */
package com.belrivel.conveniencenet.data.model;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.data.MapLocation1Model;
import com.belrivel.conveniencenet.gaode.LocationUtils;
import com.belrivel.conveniencenet.gaode.bean.LocationBean;

public class StartLoactionModel implements MapLocation1Model{

    private static StartLoactionModel model;

    private StartLoactionModel() {

    }

    public static StartLoactionModel newInstance() {
        if (model == null) {

            model = new StartLoactionModel();
        }
        return model;
    }

    @Override
    public void getDatas(final LoadDataCallBack callBack) {
        BaseApplication.mapUtils.location.start();
        BaseApplication.mapUtils.location.setOnSearchedResult(new LocationUtils.OnLocationListener() {
            @Override
            public void success(LocationBean location) {
                callBack.onSuccess(location);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }
}
