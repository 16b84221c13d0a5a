/*
 * Groups the location, POI search and no-map location helpers, each obtained from its own
 * newInstance factory with the same context, so callers reach all three through one object.
 */
package com.belrivel.conveniencenet.gaode;

import android.content.Context;

public class MapUtils {

    private Context context;
    public LocationUtils location;
    public PoiSearchUtils poiSearch;
    public LocationNoMapUtils noMapUtils;

    public MapUtils(Context context) {
        this.context = context;
        location = LocationUtils.newInstance(context);
        poiSearch = PoiSearchUtils.newInstance(context);
        noMapUtils=LocationNoMapUtils.newInstance(context);
    }


}
