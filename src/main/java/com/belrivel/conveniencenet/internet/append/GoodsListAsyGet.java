/*
 * Fetches the goods list of one shop through BaseAsyGet and maps a successful reply onto a
 * GoodListBean. The constructor stores shop_id and the callback; parser logs the raw reply before
 * deciding.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.GoodListBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 商品列表
 */
@HttpInlet("/index.php/api/new_plate/goods_list")
public class GoodsListAsyGet extends BaseAsyGet<GoodListBean> {
    public String shop_id;

    public GoodsListAsyGet(String shop_id,AsyCallBack<GoodListBean> callback) {
        super(callback);
        this.shop_id = shop_id;
    }
    /**
     * Because optString never throws, a reply without "code" simply counts as a failure: the TOAST
     * field gets the message, which may be "", and the result is null.
     */
    @Override
    protected GoodListBean parser(JSONObject object) {
        Log.e("GoodsListAsyGet", object.toString());
        GoodListBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),GoodListBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }

}
