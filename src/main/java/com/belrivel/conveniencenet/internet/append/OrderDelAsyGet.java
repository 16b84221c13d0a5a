/*
 * Sends an order_del request for a user and an order, and reports the result as text. On code 200
 * parser returns the server message; otherwise it sets TOAST to that message and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/order_del")
public class OrderDelAsyGet extends BaseAsyGet {
    public String user_id;
    public String order_id;

    public OrderDelAsyGet(String user_id, String order_id, AsyCallBack<String> back) {
        super(back);
        this.user_id = user_id;
        this.order_id = order_id;
    }

    @Override
    protected String parser(JSONObject t) {
        String orderDelBean = null;
        // Logs every raw reply, success or not, under an empty tag.
        Log.e("", t.toString());
        if (t.optString("code").equals("200")) {
            orderDelBean = t.optString("message");
        } else {
            TOAST = t.optString("message");
        }
        return orderDelBean;
    }
}
