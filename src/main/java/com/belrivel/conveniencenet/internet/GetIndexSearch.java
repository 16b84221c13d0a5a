/*
 * Runs a home-page search by keyword, scoped to a city, type, user and position, and parses the
 * results into IndexSearchData.
 */
package com.belrivel.conveniencenet.internet;

import android.util.Log;

import com.belrivel.conveniencenet.data.model.IndexSearchData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 首页搜索
 */
@HttpInlet("/index.php/api/index/search")
public class GetIndexSearch extends BaseAsyGet<IndexSearchData> {
    public String city_id,type,keyword,uid,lat,lng;

    /**
     * Latitude comes before longitude in this signature, the reverse of GetIndex. Callers must
     * match this order or the coordinates will be swapped.
     */
    public GetIndexSearch(String city_id, String type, String keyword,String uid, String lat,String lng, AsyCallBack<IndexSearchData> callBack) {
        super(callBack);
        this.city_id = city_id;
        this.type = type;
        this.keyword = keyword;
        this.uid = uid;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected IndexSearchData parser(JSONObject jsonObject) throws Exception {
        // Logs the raw search reply at error level before mapping it.
        Log.e("IndexSearchData",jsonObject.toString());
        IndexSearchData data = GsonUtils.parseJSON(jsonObject,IndexSearchData.class);
        return data;
    }
}
