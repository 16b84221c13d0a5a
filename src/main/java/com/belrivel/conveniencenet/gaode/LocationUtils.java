/*
 * Same single-fix AMap location as LocationNoMapUtils, but it also centres an attached AMap on
 * each successful fix at zoom 17 before reporting it. newInstance keeps one static instance and
 * replaces it when the Context changes. The map and the listener belong to the instance, so both
 * must be set again after a replacement.
 */
package com.belrivel.conveniencenet.gaode;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.belrivel.conveniencenet.gaode.bean.LocationBean;

/**
 * 带地图的定位：每次start()定位一次，结果在主线程回调，成功后把地图移到当前位置
 */
public class LocationUtils implements GaoDeMap, AMapLocationListener {

    private OnLocationListener listener;
    private Context context;
    private AMapLocationClient client;
    private AMap aMap;
    private static final String TAG = "LocationUtils";

    private static LocationUtils utils;

    public static LocationUtils newInstance(Context context) {
        // 每个 Application 一个实例：换了 Context 时重新创建，不再沿用旧的 Context
        if (utils == null || utils.context != context) {
            if (utils != null) {
                utils.client.stopLocation();
                // Stopping and destroying releases the old client before the new one is built for
                // the new Context.
                utils.client.onDestroy();
            }
            utils = new LocationUtils(context);
        }
        return utils;
    }

    private LocationUtils(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void init() {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);   // 只定位一次
        option.setNeedAddress(true);    // 需要地址信息
        client.setLocationOption(option);
        client.setLocationListener(this);
    }

    /**
     * Optional. Without a map the fix is still reported, and only the camera move is skipped.
     */
    public void setMap(AMap aMap) {
        this.aMap = aMap;
    }

    @Override
    public void start() {
        client.startLocation();
    }

    @Override
    public void stop() {
        client.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Checked before the camera move, so with no listener the map is not moved either.
        if (listener == null) {
            return;
        }
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            if (aMap != null) {
                // The camera moves before success is called, so the listener already sees the map
                // at the new position.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
            }
            // 城市列表中的城市名不带“市”字
            String city = location.getCity();
            if (city != null && city.endsWith("市")) {
                // Drops one trailing 市, so "广州市" becomes "广州".
                city = city.substring(0, city.length() - 1);
            }
            listener.success(new LocationBean(location.getLongitude(), location.getLatitude(), city,
                    location.getCityCode(), location.getDistrict()));
        } else {
            // A null location has no error info, so a fixed message replaces it.
            String error = location == null ? "定位失败" : location.getErrorInfo();
            Log.e(TAG, "location error: " + error);
            listener.onFail(error);
        }
    }

    public void setOnSearchedResult(OnLocationListener listener) {
        // A single listener; a new call replaces the previous one.
        this.listener = listener;
    }

    public interface OnLocationListener {
        public void success(LocationBean t);

        public void onFail(String msg);
    }
}
