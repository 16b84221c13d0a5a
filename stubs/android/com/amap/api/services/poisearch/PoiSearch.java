/**
 * Stand-in for AMap's PoiSearch (the search server can't be had): searches the local place list
 * in {@link LocalPlaces} by the query's keywords, categories and city, and by distance when a
 * bound is set, then answers one page on the main thread with rCode 1000. Pages are counted
 * from 1; a page number below 1 means the first page.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> all = LocalPlaces.search(q.query, q.ctgr, q.city,
                        b == null ? null : b.center, b == null ? 0 : b.radius);
                int from = Math.max(q.pageNum - 1, 0) * q.pageSize;
                ArrayList<PoiItem> page = new ArrayList<PoiItem>();
                for (int i = from; i < all.size() && i < from + q.pageSize; i++) {
                    page.add(all.get(i));
                }
                if (l != null) {
                    l.onPoiSearched(new PoiResult(q, page), 1000);
                }
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String query;
        final String ctgr;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
