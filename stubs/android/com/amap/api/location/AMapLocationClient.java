/**
 * Stand-in for AMap's AMapLocationClient (a device: the host gives the position). It reports the
 * host's last known position (GPS, then network) from LocationManager, with the address from the
 * host's Geocoder: city = locality, district = subLocality (else subAdminArea), and the city code
 * from the local place list (the city name when unknown). No location permission granted, no
 * position or no address is reported as a failure. Results are delivered on the main thread.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.amap.api.services.core.LocalPlaces;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final long INTERVAL = 2000;
    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (!option.onceLocation) {
                handler.postDelayed(this, INTERVAL);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        handler.removeCallbacks(locate);
        listener = null;
    }

    private AMapLocation locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        Location fix;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fix = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null && manager != null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，没有可用的位置");
        }
        AMapLocation location = new AMapLocation(fix);
        if (!option.needAddress) {
            return location;
        }
        Address address = null;
        try {
            List<Address> list = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                address = list.get(0);
            }
        } catch (Exception e) {
            address = null;
        }
        if (address == null || address.getLocality() == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_CONNECTION, "定位失败，无法获取地址");
        }
        location.city = address.getLocality();
        location.district = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
        if (location.district == null) {
            location.district = "";
        }
        String code = LocalPlaces.cityCode(location.city);
        location.cityCode = code != null ? code : location.city;
        return location;
    }

    /**
     * The host's Geocoder that every client of this application asks for the address. There is
     * one per application, so a Robolectric test can set the address with
     * {@code shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(addresses)}.
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app, Locale.CHINA);
        }
        return geocoder;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
