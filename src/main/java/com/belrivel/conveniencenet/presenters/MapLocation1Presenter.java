/*
 * Connects a map-location screen to its model. start() asks MapLocation1Model for the current
 * LocationBean and shows it on the map view, or shows the model's error message. setMap() hands
 * the screen's AMap to the shared location object in BaseApplication, and _finish() closes the
 * view. Address selection and opening the second location screen do nothing.
 */
package com.belrivel.conveniencenet.presenters;

import com.amap.api.maps2d.AMap;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.contracts.MapLocation1Contracts;
import com.belrivel.conveniencenet.data.MapLocation1Model;
import com.belrivel.conveniencenet.gaode.bean.LocationBean;

public class MapLocation1Presenter implements MapLocation1Contracts.Presenter{

    private final MapLocation1Contracts.View view;
    private final MapLocation1Model model;

    public MapLocation1Presenter(MapLocation1Contracts.View view, MapLocation1Model model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void selectAddress(int position) {

    }

    @Override
    public void openMapLocation2() {

    }

    @Override
    public void _finish() {
        view.finish();
    }

    @Override
    public void setMap(AMap aMap) {
        // The map is stored on the location object reachable through BaseApplication.mapUtils, not
        // in this presenter.
        BaseApplication.mapUtils.location.setMap(aMap);
    }

    @Override
    public void start() {
        loadDatas();
    }

    private void loadDatas(){
        model.getDatas(new MapLocation1Model.LoadDataCallBack() {
            @Override
            public void onSuccess(LocationBean o) {
                // The instanceof test is false for null, so a null result never reaches
                // showMapView().
                if (o instanceof LocationBean){
                    view.showMapView(o);
                }
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

}
