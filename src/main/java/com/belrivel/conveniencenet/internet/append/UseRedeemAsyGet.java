/*
 * Sends a use_redeem request for a shop and a code. parser logs the reply and, when its status
 * code is 200, maps it to a UseRedeemBean; otherwise it puts the message in TOAST and returns
 * null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.UseRedeemBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/use_redeem")
public class UseRedeemAsyGet extends BaseAsyGet<UseRedeemBean> {

    public String shop_id;
    /**
     * This code field is the constructor argument. It is separate from the "code" key that parser
     * reads in the reply.
     */
    public String code;

    public UseRedeemAsyGet(String shop_id, String code, AsyCallBack<UseRedeemBean> back) {
        super(back);
        this.shop_id = shop_id;
        this.code = code;
    }

    @Override
    protected UseRedeemBean parser(JSONObject t) {
        Log.e("UseRedeemAsyGet", t.toString());
        UseRedeemBean userRedeemBean = null;
        if (t.optString("code").equals("200")) {
            String j = t.toString();
            Gson gson = new Gson();
            userRedeemBean = gson.fromJson(j, UseRedeemBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return userRedeemBean;
    }
}
