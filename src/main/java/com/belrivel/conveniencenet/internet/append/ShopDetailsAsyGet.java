/*
 * Loads shop_details for shop jid and user uid. The raw reply is logged first; a code-200 reply
 * then becomes a ShopDetailBean, while any other code leaves TOAST holding the server message and
 * yields null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.ShopDetailBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/shop_details")
public class ShopDetailsAsyGet extends BaseAsyGet<ShopDetailBean> {

    public String jid;
    public String uid;

    public ShopDetailsAsyGet(String jid, String uid, AsyCallBack<ShopDetailBean> back) {
        super(back);
        this.jid = jid;
        this.uid = uid;
    }

    @Override
    protected ShopDetailBean parser(JSONObject t) {
        // Logging comes before the code check, so failed replies are recorded too.
        Log.e("ShopDetailsAsyGet", t.toString());
        ShopDetailBean shopDetailBean = null;
        // For {"code":"404","message":"x"}, TOAST becomes "x" and null is returned.
        if (t.optString("code").equals("200")) {
            String j = t.toString();
            Gson gson = new Gson();
            shopDetailBean = gson.fromJson(j, ShopDetailBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return shopDetailBean;
    }
}
