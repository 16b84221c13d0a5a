/*
 * Fetches the background picture list for one shop through BaseAsyGet and maps a successful reply
 * onto a BackPicBean. The constructor stores shop_id and the callback; parser logs the reply, then
 * decides success by the "code" value.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.BackPicBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 多图(背景图列表)
 */
@HttpInlet("/index.php/api/new_plate/back_pic")
public class BackPicAsyGet extends BaseAsyGet<BackPicBean> {


    public String shop_id;

    public BackPicAsyGet(String shop_id, AsyCallBack<BackPicBean> callback) {
        super(callback);
        this.shop_id = shop_id;
    }


    /**
     * optString turns a numeric 200 into "200", so that passes; a missing "code" gives "", which
     * falls to the else branch and leaves the result null.
     */
    @Override
    protected BackPicBean parser(JSONObject object) {

        Log.e("BackPicAsyGet", object.toString());
        BackPicBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),BackPicBean.class);
        } else {
            // On failure the server's message goes into the inherited TOAST field and null is
            // returned.
            TOAST = object.optString("message");
        }
        return bean;

    }

}
