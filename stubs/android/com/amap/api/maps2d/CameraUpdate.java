/**
 * Stand-in for AMap's CameraUpdate (the renderer is not rebuilt): the target and zoom of a camera
 * move, made by {@link CameraUpdateFactory}.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
