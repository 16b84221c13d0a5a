/*
 * Asks the goods-delete path to remove one goods item by id through BaseAsyGet. The callback
 * receives the server's message text on success.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除商品
 */
@HttpInlet("/index.php/api/new_plate/goods_del")
public class GoodsDelAsyGet extends BaseAsyGet<String> {
    public String goods_id;

    public GoodsDelAsyGet(String goods_id,AsyCallBack<String> callback) {
        super(callback);
        this.goods_id = goods_id;

    }
    /**
     * A "code" reading "200" returns the "message" text, which may itself be "" if absent. Any
     * other code stores it in TOAST and returns null.
     */
    @Override
    protected String parser(JSONObject object) {
        Log.e("GoodsDelAsyGet", object.toString());
        String message = null;

        if (object.optString("code").equals("200")) {
            message = object.optString("message");
        } else {
            TOAST = object.optString("message");
        }
        return message;
    }

}
