/*
 * Claims a coupon by sending tid and uid and returns the outcome as SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 领取优惠券
 */
@HttpInlet("/index.php/api/module/usergetticket")
public class GetToGetTicket extends BaseAsyGet<SimpleData>{

    /**
     * The constructor order is tid then uid, the reverse of GetToShopUse and GetTicketDetails.
     * Since both are strings, a swap compiles silently.
     */
    public String tid,uid;




    public GetToGetTicket(String tid,String uid,AsyCallBack<SimpleData> back){
        super(back);
        this.tid = tid;
        this.uid = uid;
    }


    /**
     * Maps the response object straight to SimpleData.
     */
    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        SimpleData data = GsonUtils.parseJSON(jsonObject,SimpleData.class);
        return data;

    }
}
