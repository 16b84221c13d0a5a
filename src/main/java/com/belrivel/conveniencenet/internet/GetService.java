/*
 * Fetches customer-service information from the kefu endpoint with no request fields and returns
 * it as ServiceData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.ServiceData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 客服信息
 */
@HttpInlet("/index.php/api/index/kefu")
public class GetService extends BaseAsyGet<ServiceData> {


    /**
     * Takes only the callback, so every instance makes the same request.
     */
    public GetService(AsyCallBack<ServiceData> asyCallBack){
        super(asyCallBack);
    }
    /**
     * Parses the response text into ServiceData through GsonUtils.
     */
    @Override
    protected ServiceData parser(JSONObject jsonObject) throws Exception {
        ServiceData data = GsonUtils.parseJSON(jsonObject.toString(),ServiceData.class);
        return data;
    }
}
