/*
 * Deletes an activity by its id, which is sent as a string, and parses the reply into SimpleData
 * with GsonUtils.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除活动
 */
@HttpInlet("/index.php/api/users/action_del")
public class GetDeleteHuodong extends BaseAsyGet<SimpleData> {
    public String id;

    public GetDeleteHuodong(String id, AsyCallBack<SimpleData> b) {
        super(b);
        this.id = id;
    }

    @Override
    protected SimpleData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), SimpleData.class);
    }

}
