/*
 * Requests the user's coupon list from the user-tickets endpoint and turns the JSON reply into a
 * GetCouponBean. The constructor stores the user id, type and coordinates in public fields, and
 * the inherited GET machinery later hands the reply to parser.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.GetCouponBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 优惠券
 */
@HttpInlet("/index.php/api/users/user_get_tickets")
public class GetGetCoupon extends BaseAsyGet<GetCouponBean> {
       public String uid,type,lng,lat;

    public GetGetCoupon(String uid, String type, String lng, String lat,AsyCallBack<GetCouponBean> callBack) {
            super(callBack);
            this.uid = uid;
            this.type = type;
            this.lng = lng;
            this.lat = lat;
    }
    @Override
    protected GetCouponBean parser(JSONObject jsonObject) throws Exception {
        // The whole reply is logged before parsing, so a malformed payload is still visible in the
        // log when parsing fails.
        Log.i("ooooooooo",jsonObject.toString());
        try {
            GetCouponBean bean = GsonUtils.parseJSON(jsonObject.toString(), GetCouponBean.class);
            return bean;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A Gson failure is printed and then rethrown unchecked, with the original exception
            // kept as its cause.
            throw new RuntimeException(ex);
        }
    }
}
