/*
 * Toggles a user's subscription for a module type to the given status, and reads the result as
 * SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 订阅开关
 */
@HttpInlet("/index.php/api/module/subscibe_taggle")
public class GetOrder extends BaseAsyGet<SimpleData> {
    /**
     * The user id, the module type and the requested status, all stored as strings.
     */
    public String uid, mtype, status;

    public GetOrder(String uid, String mtype, String status, AsyCallBack<SimpleData> callBack) {
        super(callBack);
        this.uid = uid;
        this.mtype = mtype;
        this.status = status;
    }

    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        // Parses the reply through the GsonUtils JSONObject overload.
        return GsonUtils.parseJSON(jsonObject, SimpleData.class);
    }
}
