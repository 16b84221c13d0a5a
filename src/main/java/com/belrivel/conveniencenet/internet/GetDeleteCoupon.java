/*
 * Deletes one of the user's own published coupons by its id and reads the result as SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除自己发布的优惠券
 * 输入变量
 * tid:	优惠券id
 */
@HttpInlet("/index.php/api/shop/ticket_del")
public class GetDeleteCoupon extends BaseAsyGet<SimpleData> {
    public int tid;

    public GetDeleteCoupon(int id, AsyCallBack<SimpleData> b) {
        super(b);
        // The id parameter is stored as tid, the input name given in the class note.
        this.tid = id;
    }

    @Override
    protected SimpleData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), SimpleData.class);
    }

}
