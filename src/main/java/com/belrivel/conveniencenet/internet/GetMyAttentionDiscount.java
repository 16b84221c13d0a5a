/*
 * Lists the discounts a user follows in a city from att_action_list and maps the reply onto
 * AttentionDiscountData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.AttentionDiscountData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我关注的优惠
 */
@HttpInlet("/index.php/api/module/att_action_list")
public class GetMyAttentionDiscount extends BaseAsyGet<AttentionDiscountData> {

    /**
     * These hold the user id and city id passed to the constructor.
     */
    public String uid,city_id;
    public GetMyAttentionDiscount( String uid, String city_id, AsyCallBack<AttentionDiscountData> callBack) {
        super(callBack);
        this.uid = uid;
        this.city_id = city_id;
    }

    @Override
    protected AttentionDiscountData parser(JSONObject jsonObject) throws Exception {
        // Parses through the GsonUtils overload that takes the JSONObject directly.
        return GsonUtils.parseJSON(jsonObject,AttentionDiscountData.class);
    }
}
