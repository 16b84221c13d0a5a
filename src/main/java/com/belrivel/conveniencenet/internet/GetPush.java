/*
 * Sends a user id and the chosen active city to the active_city endpoint. The reply comes back
 * through the constructor's callback as a SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 推送城市
 */
@HttpInlet ("/index.php/api/users/active_city")
public class GetPush extends BaseAsyGet<SimpleData> {


    // Only the constructor sets these, and the class keeps no other state.
    public String uid,active_city;




    public GetPush(String uid,String active_city,AsyCallBack<SimpleData> back){
        super(back);
        this.uid = uid;
        this.active_city = active_city;
    }


    // Maps the whole response object to SimpleData with GsonUtils. Any exception from parsing
    // propagates out of parser.
    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        SimpleData data = GsonUtils.parseJSON(jsonObject,SimpleData.class);
        return data;
    }
}
