/*
 * Fetches a shop's pending-entry amounts for a date through BaseAsyGet and maps a successful reply
 * onto a NotConsumedBean. The constructor stores shop_id, date and the callback.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.NotConsumedBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 待入账
 */
@HttpInlet("/index.php/api/new_plate/not_consumed")
public class NotConsumedAsyGet extends BaseAsyGet<NotConsumedBean> {
    public String shop_id;
    /**
     * The date string is stored unchanged; any format rule belongs to the caller.
     */
    public String date;

    public NotConsumedAsyGet(String shop_id, String date, AsyCallBack<NotConsumedBean> callback) {
        super(callback);
        this.shop_id = shop_id;
        this.date = date;
    }

    /**
     * Logs the raw reply, then parses with Gson only when "code" reads "200", whether it was sent
     * as text or as the number 200. Any other or missing code stores the message in TOAST and
     * returns null.
     */
    @Override
    protected NotConsumedBean parser(JSONObject object) {
        Log.e("NotConsumedAsyGet", object.toString());
        NotConsumedBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),NotConsumedBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }

}
