/*
 * Fetches a user's orders, filtered by a status value, through BaseAsyGet and maps a successful
 * reply onto a MyOrderBean. The constructor stores uid, status and the callback.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.MyOrderBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 个人中心---我的订单
 */
@HttpInlet("/index.php/api/new_plate/my_order")
public class MyOrderAsyGet extends BaseAsyGet<MyOrderBean> {
    public String uid;
    /**
     * Passed as the caller's string; this class does not restrict it to any set of values.
     */
    public String status;
    public MyOrderAsyGet(String uid, String status,AsyCallBack<MyOrderBean> callback) {
        super(callback);
        this.uid = uid;
        this.status = status;
    }


    /**
     * The reply is logged only when "code" is "200", so a failed request leaves no log line here.
     * On failure the message is put in TOAST and null is returned.
     */
    @Override
    protected MyOrderBean parser(JSONObject object) {
        MyOrderBean bean = null;
        if (object.optString("code").equals("200")) {
            Log.e("MyOrderAsyGet",object.toString());
            bean = new Gson().fromJson(object.toString(),MyOrderBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }
}
