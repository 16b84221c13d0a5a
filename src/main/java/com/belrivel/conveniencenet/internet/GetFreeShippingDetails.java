/*
 * Fetches the details of one free towing entry for a member and parses the reply into
 * FreeShippingDetailsData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.FreeShippingDetailsData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 免费拖车内容详情
 * <p>
 * jid:回收站ID
 * uid:会员ID
 */

@HttpInlet("/index.php/api/module/freetodetails")
public class GetFreeShippingDetails extends BaseAsyGet<FreeShippingDetailsData> {

    public String uid;
    public String jid;


    public GetFreeShippingDetails(String uid, String id, AsyCallBack<FreeShippingDetailsData> back) {
        super(back);
        this.uid = uid;
        // The id argument is stored as jid, the recycling-station id named in the class note.
        this.jid = id;
    }

    @Override
    protected FreeShippingDetailsData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), FreeShippingDetailsData.class);
    }
}
