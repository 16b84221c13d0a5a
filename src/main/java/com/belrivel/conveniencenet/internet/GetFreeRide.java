/*
 * Searches free ride listings for a user and a city, narrowed by type, mtype and keyword, and maps
 * the JSONObject directly to FreeRideData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.FreeRideData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 免费约车
 */
@HttpInlet("/index.php/api/module/windcar_search")
public class GetFreeRide extends BaseAsyGet<FreeRideData> {
    public String uid;
    public String city_id;
    public String type;
    public String mtype;
    public String keyword;

    /**
     * Every parameter except the callback is a String, so the order uid, city_id, type, mtype,
     * keyword must match at each call site; a swap compiles silently.
     */
    public GetFreeRide(String uid, String city_id, String type, String mtype, String keyword, AsyCallBack<FreeRideData> callBack) {
        super(callBack);
        this.uid = uid;
        this.city_id = city_id;
        this.type = type;
        this.mtype = mtype;
        this.keyword = keyword;

    }

    @Override
    protected FreeRideData parser(JSONObject jsonObject) throws Exception {
        return GsonUtils.parseJSON(jsonObject, FreeRideData.class);
    }
}
