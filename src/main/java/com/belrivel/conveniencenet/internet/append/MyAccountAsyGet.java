/*
 * Fetches the account details of one shop through BaseAsyGet and maps a successful reply onto a
 * MyAccountBean. The constructor stores shop_id and the callback, and parser turns the reply into
 * the result.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.MyAccountBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *
 *账户详情
 */
@HttpInlet("/index.php/api/new_plate/my_account")
public class MyAccountAsyGet extends BaseAsyGet<MyAccountBean> {
    public String shop_id;

    public MyAccountAsyGet(String shop_id,AsyCallBack<MyAccountBean> callback) {
        super(callback);
        this.shop_id = shop_id;
    }

    /**
     * The raw reply is logged at error level. A "code" of "200" gives a bean built from the whole
     * reply; anything else gives null and leaves the message in TOAST.
     */
    @Override
    protected MyAccountBean parser(JSONObject object) {
        Log.e("MyAccountAsyGet", object.toString());
        MyAccountBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),MyAccountBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }


}
