/*
 * Lists the coupons of a shop id from the ticket_list endpoint and parses them into
 * PublishCouponBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.PublishCouponBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 优惠卷
 */
@HttpInlet("/index.php/api/shop/ticket_list")
public class GetPublishCoupon extends BaseAsyGet<PublishCouponBean> {
   /**
    * The shop id, held as a String.
    */
   public String jid;

    public GetPublishCoupon(String jid, AsyCallBack<PublishCouponBean> callBack) {
        super(callBack);
        this.jid = jid;
    }

    @Override
    protected PublishCouponBean parser(JSONObject jsonObject) throws Exception {
        // Converts the reply to text before Gson maps it.
        return GsonUtils.parseJSON(jsonObject.toString(), PublishCouponBean.class);
    }
}
