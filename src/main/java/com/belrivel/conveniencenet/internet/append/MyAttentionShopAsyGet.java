/*
 * Fetches the shops a user follows, given the user id, a longitude and latitude, and a city id,
 * through BaseAsyGet. A successful reply is mapped onto a MyAttentionShopBean. The constructor
 * only stores the values and the callback.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.MyAttentionShopBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *
 *   -个人中心---我关注的商家
 */
@HttpInlet("/index.php/api/new_plate/my_attention_shop")
public class MyAttentionShopAsyGet extends BaseAsyGet<MyAttentionShopBean> {

    public String user_id;
    public String lng;
    /**
     * Coordinates are held as Strings, so their format and range depend entirely on the caller.
     */
    public String lat;
    public String city_id;

    public MyAttentionShopAsyGet(String user_id, String lng, String lat, String city_id, AsyCallBack<MyAttentionShopBean> callback) {
        super(callback);
        this.user_id = user_id;
        this.lng = lng;
        this.lat = lat;
        this.city_id = city_id;
    }

    /**
     * Same rule as the other parsers: only a "code" that reads "200" produces a bean. Otherwise
     * the server message goes into TOAST and the callback receives null.
     */
    @Override
    protected MyAttentionShopBean parser(JSONObject object) {
        Log.e("MyAttentionShopAsyGet", object.toString());
        MyAttentionShopBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),MyAttentionShopBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }

}
