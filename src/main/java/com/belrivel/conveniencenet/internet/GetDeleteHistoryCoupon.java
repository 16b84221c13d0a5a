/*
 * Deletes one of the user's expired coupons through the history_ticket_del path, which differs
 * from the path for live coupons, and reads the result as SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除自己过期的优惠券
 * 输入变量
 * tid:	优惠券id
 */
@HttpInlet("/index.php/api/shop/history_ticket_del")
public class GetDeleteHistoryCoupon extends BaseAsyGet<SimpleData> {
    public int tid;

    public GetDeleteHistoryCoupon(int id, AsyCallBack<SimpleData> b) {
        super(b);
        // The id parameter is stored as tid.
        this.tid = id;
    }

    @Override
    protected SimpleData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), SimpleData.class);
    }

}
