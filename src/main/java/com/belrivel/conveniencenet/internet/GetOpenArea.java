/*
 * Fetches the open areas for a city from the open_city endpoint and maps them onto OpenAreaData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.OpenAreaData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/index/open_city")
public class GetOpenArea extends BaseAsyGet<OpenAreaData>{
    public String city_id;

    /**
     * Stores the city id as the request's only value.
     */
    public GetOpenArea(String city_id, AsyCallBack<OpenAreaData> callBack) {
        super(callBack);
        this.city_id = city_id;
    }

    @Override
    protected OpenAreaData parser(JSONObject jsonObject) throws Exception {
        // Passes the JSONObject itself to GsonUtils for parsing.
        return  GsonUtils.parseJSON(jsonObject,OpenAreaData.class);
    }
}
