/*
 * GET request that needs only a callback; its parser turns the response JSON into a string and
 * maps it to SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;

import org.json.JSONObject;

public class GetChangeName extends BaseAsyGet<SimpleData> {
    public GetChangeName(AsyCallBack<SimpleData> b) {
        super(b);
    }

    @Override
    protected SimpleData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), SimpleData.class);
    }

}
