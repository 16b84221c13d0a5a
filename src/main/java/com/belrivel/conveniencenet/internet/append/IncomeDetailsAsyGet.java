/*
 * Fetches income details for a shop on a given date through BaseAsyGet and maps a successful reply
 * onto an IncomeDetailBean. The constructor stores both parameters and the callback, and parser
 * picks between a bean and a TOAST message.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.IncomeDetailBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 收入明细
 */
@HttpInlet("/index.php/api/new_plate/income_details")
public class IncomeDetailsAsyGet extends BaseAsyGet<IncomeDetailBean> {
    public String shop_id;
    /**
     * Kept as the caller's string; no date parsing or validation happens here.
     */
    public String date;

    public IncomeDetailsAsyGet(String shop_id, String date, AsyCallBack<IncomeDetailBean> callback) {
        super(callback);
        this.shop_id = shop_id;
        this.date = date;
    }

    /**
     * Example: {"code":200,...} gives "200" from optString and is parsed by Gson;
     * {"code":"401","message":"x"} puts "x" in TOAST and returns null.
     */
    @Override
    protected IncomeDetailBean parser(JSONObject object) {
        Log.e("IncomeDetailsAsyGet", object.toString());
        IncomeDetailBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),IncomeDetailBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }

}
