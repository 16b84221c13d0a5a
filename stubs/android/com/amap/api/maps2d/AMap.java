/**
 * Stand-in for AMap's 2D map controller (the renderer is not rebuilt): it only keeps the camera
 * that the app moves to; nothing is drawn.
 */
package com.amap.api.maps2d;

public final class AMap {

    private CameraUpdate camera;

    AMap() {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
