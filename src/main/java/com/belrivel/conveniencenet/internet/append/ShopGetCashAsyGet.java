/*
 * Submits a shop_get_cash request for a shop and an amount, and returns the server's message text
 * on code 200. Any other code sets TOAST to that message and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/shop_get_cash")
public class ShopGetCashAsyGet extends BaseAsyGet<String> {

    public String shop_id;
    /**
     * amount is kept as a String exactly as supplied; this class does no numeric parsing or
     * validation of it.
     */
    public String amount;
    public ShopGetCashAsyGet(String shop_id, String amount, AsyCallBack<String> back) {
        super(back);
        this.shop_id = shop_id;
        this.amount = amount;
    }

    @Override
    protected String parser(JSONObject t) {
        String shopGetCashBean = null;
        Log.e("ShopGetCashAsyGet", t.toString());
        if (t.optString("code").equals("200")) {
            shopGetCashBean = t.optString("message");
        } else {
            TOAST = t.optString("message");
        }
        return shopGetCashBean;
    }
}
