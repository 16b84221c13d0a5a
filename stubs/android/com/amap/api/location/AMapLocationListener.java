/** Stand-in for AMap location's listener (the location SDK is replaced by the host's location). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
