/*
 * Loads home-page data for a city, type, user and position, and parses the reply into IndexData.
 */
package com.belrivel.conveniencenet.internet;

import android.util.Log;

import com.belrivel.conveniencenet.data.model.IndexData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 首页-广告
 */
@HttpInlet("/index.php/api/index/address")
public class GetIndex extends BaseAsyGet<IndexData>{

    public String city_id, type,uid,lng,lat;

    /**
     * The short parameters cId and t fill city_id and type. Note that lng comes before lat here.
     */
    public GetIndex(String uid, String cId, String t, String lng, String lat , AsyCallBack<IndexData> callBack) {
        super(callBack);
        // When uid is null the field simply keeps its default null value.
        if (uid!=null){
            this.uid = uid;
        }
        city_id = cId;
        type = t;
        this.lng  = lng;
        this.lat = lat;
    }

    @Override
    protected IndexData parser(JSONObject jsonObject) throws Exception {
        // Logs the raw reply at error level through Android's Log before parsing.
        Log.e("GetIndex",jsonObject.toString());
        IndexData data= GsonUtils.parseJSON(jsonObject.toString(), IndexData.class);
        return data;
    }
}
