/*
 * Wraps the AMap search SDK for two lookups: nearby places of preset types within a circle around
 * a coordinate, and keyword input tips limited to one city. One shared instance joins the type
 * names once when it is built. It starts each search asynchronously and turns the SDK callbacks
 * into PoiEntity or PoiInputBean lists handed to one registered listener. Callers get the
 * instance, register a listener, then search; results arrive later through that listener.
 */
package com.belrivel.conveniencenet.gaode;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belrivel.conveniencenet.gaode.bean.PoiEntity;
import com.belrivel.conveniencenet.gaode.bean.PoiInputBean;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchUtils implements GaoDeMap, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {


    private OnSearchedResultListener listener;
    private Context context;
    private String keys;
    /**
     * Kept so onPoiSearched can tell whether a result belongs to the latest nearby search.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Reused across searches: each callback clears and refills the same list object it passed to
     * the listener earlier.
     */
    private List<PoiEntity> list = new ArrayList<PoiEntity>();
    private List<PoiInputBean> inputs = new ArrayList<PoiInputBean>();
    private static final String TAG = "PoiSearchUtils";

    /**
     * Only the Context from the first newInstance call is kept; later arguments are ignored once
     * the instance exists.
     */
    private static PoiSearchUtils utils;

    public static PoiSearchUtils newInstance(Context context) {
        if (utils == null)
            utils = new PoiSearchUtils(context);
        return utils;
    }

    private PoiSearchUtils(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void init() {
        // Joins the resource strings with "|" into one type filter, e.g. {"a","b","c"} gives
        // "a|b|c"; an empty array gives an empty filter.
        String[] pois = context.getResources().getStringArray(R.array.poi);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pois.length; i++) {
            sb.append(pois[i]);
            if (i != pois.length - 1) {
                sb.append("|");
            }
        }
        keys = sb.toString();
    }


    /**
     * 根据位置获取周围几条信息
     *
     * @param code 城市
     * @param lat  纬度
     * @param lon  经度
     */
    public void searchPoiByType(String code, double lat, double lon) {
        // The keyword is empty, so matching relies on the joined types within the city code; only
        // the first page of up to 20 items is requested.
        query = new PoiSearch.Query("", keys, code);
        query.setPageSize(20);
        query.setPageNum(0);
        poiSearch = new PoiSearch(context, query);
        // Limits results to a 1000 meter radius around the given point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 根据查询字符串搜索信息
     *
     * @param result 关键字
     * @param code   城市
     */
    public void searchPoiByType(String result, String code) {
        InputtipsQuery inputquery = new InputtipsQuery(result, code);
        // Keeps tips inside the given city instead of widening to others.
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();

    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A screen that has gone clears its listener, and a late result is then dropped.
        if (listener == null) {
            return;
        }
        // Cleared before the code is checked, so after a failure the list handed out earlier is
        // empty.
        list.clear();
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for an earlier query that a newer search has replaced is skipped with
                // no callback at all.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得搜索到的poiitems
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();// 如果搜索关键字明显为误输入，则result.getPois()为空，此时需要根据result.getSearchSuggestionCitys()搜索推荐城市。
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem poiItem = poiItems.get(i);
                            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                            // Coordinates become strings, with longitude passed before latitude.
                            list.add(new PoiEntity(poiItem.getTitle(), poiItem.getSnippet(),
                                    poiItem.getAdName(), poiItem.getCityName(), poiItem.getProvinceName(),
                                    String.valueOf(latLonPoint.getLongitude()), String.valueOf(latLonPoint.getLatitude())));
                        }
                        Log.d(TAG, list.toString());
                        listener.getResult(list);
                    } else {
                        listener.onFail();
                    }
                }
            }
        } else {
            listener.onFail();
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {


    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        if (listener == null) {
            return;
        }
        inputs.clear();
        if (rCode == 1000) {// 正确返回
            try {
                // A null tip list or a tip without a point throws here, and the catch turns the
                // whole batch into onFail with no partial result.
                for (int i = 0; i < list.size(); i++) {
                    Tip t = list.get(i);
                    LatLonPoint p = t.getPoint();
                    // District and address are joined without a separator.
                    inputs.add(new PoiInputBean(t.getName(), t.getDistrict() + t.getAddress(),
                            String.valueOf(p.getLongitude()), String.valueOf(p.getLatitude())));
                }
                listener.getInputResult(inputs);
            } catch (Exception e) {
                listener.onFail();
            }
        } else {
            listener.onFail();
        }
    }

    /**
     * One listener at a time; a new call replaces the previous one.
     */
    public void setOnSearchedResult(OnSearchedResultListener listener) {
        this.listener = listener;
    }

    /**
     * getResult carries nearby places and getInputResult carries keyword tips. onFail covers a
     * code other than 1000, an empty place list, or a failed tip conversion.
     */
    public interface OnSearchedResultListener {
        public void getInputResult(List<PoiInputBean> inputs);

        public void getResult(List<PoiEntity> list);

        public void onFail();
    }

}
