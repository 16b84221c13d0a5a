/*
 * Sends uid and tid to the to_shop endpoint about whether a coupon has been consumed, and returns
 * the reply as SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 是否消费
 */
@HttpInlet("/index.php/api/users/to_shop")
public class GetToShopUse extends BaseAsyGet<SimpleData> {

    /**
     * Both are strings stored unchanged. Note that the order here is uid then tid.
     */
    public String uid,tid;

    public GetToShopUse(String uid,String tid,AsyCallBack<SimpleData> asyCallBack){
        super(asyCallBack);
        this.uid = uid;
        this.tid = tid;

    }
    /**
     * Parses the response text into SimpleData via GsonUtils.
     */
    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        SimpleData data = GsonUtils.parseJSON(jsonObject.toString(),SimpleData.class);
        return data;
    }
}
