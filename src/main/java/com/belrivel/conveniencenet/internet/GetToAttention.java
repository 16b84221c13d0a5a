/*
 * Sends a follow-shop request for the given jid and uid and returns the server's reply as
 * SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 关注店铺
 */
@HttpInlet("/index.php/api/index/attention")
public class GetToAttention extends BaseAsyGet<SimpleData> {
    /**
     * The constructor takes jid before uid. Both are strings, so swapped arguments still compile.
     */
    public String jid,uid;

    public GetToAttention(String jid,String uid,AsyCallBack<SimpleData> asyCallBack){
        super(asyCallBack);
        this.jid = jid;
        this.uid = uid;
    }
    /**
     * Parses the response text into SimpleData.
     */
    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        SimpleData data = GsonUtils.parseJSON(jsonObject.toString(),SimpleData.class);
        return data;
    }
}
