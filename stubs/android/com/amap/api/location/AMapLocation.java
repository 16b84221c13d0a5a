/**
 * Stand-in for AMap's AMapLocation (the location SDK is replaced by the host's location): the
 * host's position with the address the host's Geocoder gives, or a failure (error code != 0).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No position could be had. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    /** The address lookup failed. */
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String city = "";
    String cityCode = "";
    String district = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }
}
