/*
 * Declares the map location page's contract. The View shows the map for a LocationBean and a list
 * of PoiEntity places. The Presenter receives the AMap instance through setMap and picks a place
 * by list position. backToLastView takes the whole PoiEntity, while selectAddress takes only its
 * position.
 */
package com.belrivel.conveniencenet.contracts;

import com.amap.api.maps2d.AMap;
import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;
import com.belrivel.conveniencenet.gaode.bean.LocationBean;
import com.belrivel.conveniencenet.gaode.bean.PoiEntity;

import java.util.List;

public interface MapLocation1Contracts {
    interface View extends BaseView<Presenter>{
        /**
         * 显示地图界面信息
         * */
        void showMapView(LocationBean location);
        /**
         * 显示地点列表信息
         * */
        void showPOIView(List<PoiEntity> poiLists);
        /**
         * 选择某一个地点后即可跳转到地址输入界面
         * */
        void showMapLocation2();
        /**
         * 将地址信息回传给上一个页面
         * */
        void backToLastView(PoiEntity poi);
        /**
         * 关闭当前页面
         * */
        void finish();
        void sendMap();
        void showError(String error);

    }
    interface Presenter extends BasePresenter{
        /**
         * 开启页面跳转
         * */
        void openMapLocation2();
        /**
         * 选中某一个地址后提交地址信息并关闭当前页面
         * */
        void selectAddress(int pos);

        void setMap(AMap map);
        /**
         * 关闭当前页面
         * */
        void _finish();
    }
}
