/*
 * Requests withdrawal data for a shop and a date through BaseAsyGet and maps a successful reply
 * onto a GetCashBean. The constructor stores both values and the callback.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.GetCashBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提现
 */
@HttpInlet("/index.php/api/new_plate/get_cash")
public class GetCashAsyGet extends BaseAsyGet<GetCashBean> {
    public String shop_id;
    /**
     * The date is passed on as the caller's string, with no parsing or format check on this side.
     */
    public String date;

    public GetCashAsyGet(String shop_id, String date, AsyCallBack<GetCashBean> callback) {
        super(callback);
        this.shop_id = shop_id;
        this.date = date;
    }

    /**
     * The reply is logged first, then a "code" of "200", or the number 200, selects Gson parsing.
     * Any other value stores the message in TOAST and yields null.
     */
    @Override
    protected GetCashBean parser(JSONObject object) {
        Log.e("GetCashAsyGet", object.toString());
        GetCashBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),GetCashBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }

}
