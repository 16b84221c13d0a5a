/*
 * Requests one coupon's details for a user. The JSONObject is passed straight to GsonUtils to
 * build DiscountDetailsData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.DiscountDetailsData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;

import org.json.JSONObject;

/**
 * 优惠券详情
 */

public class GetDiscountDetails extends BaseAsyGet<DiscountDetailsData> {

    public String uid;
    public String id;

    public GetDiscountDetails(String uid, String id, AsyCallBack<DiscountDetailsData> back) {
        super(back);
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected DiscountDetailsData parser(JSONObject o) throws Exception {

        return GsonUtils.parseJSON(o, DiscountDetailsData.class);
    }
}
