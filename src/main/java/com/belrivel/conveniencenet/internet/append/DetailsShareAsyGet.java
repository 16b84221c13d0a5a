/*
 * Fetches the share details of one shop through BaseAsyGet and maps a successful reply onto a
 * DetailsShareBean. The constructor stores shop_id and the callback, and parser chooses between a
 * bean and a TOAST message.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.DetailsShareBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 首页详细分享
 */
@HttpInlet("/index.php/api/new_plate/details_share")
public class DetailsShareAsyGet extends BaseAsyGet<DetailsShareBean> {
    public String shop_id;

    public DetailsShareAsyGet(String shop_id, AsyCallBack<DetailsShareBean> callback) {
        super(callback);
        this.shop_id = shop_id;
    }


    /**
     * A reply like {"code":"200",...} is parsed whole by Gson. With "code" 500, or with no code at
     * all, optString gives "500" or "", so the message is stored in TOAST and the callback gets
     * null.
     */
    @Override
    protected DetailsShareBean parser(JSONObject object) {
        Log.e("DetailsShareAsyGet", object.toString());
        DetailsShareBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),DetailsShareBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }

}
