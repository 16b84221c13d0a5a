/*
 * Fetches the freeto details for the merchant id stored in jid and parses the response into a
 * FreeDeliveyBean with GsonUtils.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.FreeDeliveyBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/shop/freeto_details")
public class GetFreeDelivey extends BaseAsyGet<FreeDeliveyBean>{
    public GetFreeDelivey(String jid, AsyCallBack<FreeDeliveyBean> back) {
        super(back);
        this.jid=jid;
    }
    public String jid;//商家ID
    @Override
    protected FreeDeliveyBean parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(),FreeDeliveyBean.class);
    }
}
