/*
 * Sends an order id and a star rating to the buyer-evaluate path through BaseAsyGet. The result is
 * a plain message string rather than a bean.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 买家评价
 */
@HttpInlet("/index.php/api/new_plate/buyer_evaluate")
public class BuyerEvaluateAsyGet extends BaseAsyGet<String> {
    public String order_id;
    /**
     * The rating is held as a String and is not range-checked here.
     */
    public String evaluate_star;

    public BuyerEvaluateAsyGet( String order_id, String evaluate_star,AsyCallBack<String> callback) {
        super(callback);
        this.order_id = order_id;
        this.evaluate_star = evaluate_star;

    }
    /**
     * Returns the server's "message" when "code" is "200", or when it is the number 200. Otherwise
     * it stores that message in TOAST and returns null, so the callback gets null on any failure
     * or on a missing code.
     */
    @Override
    protected String parser(JSONObject object) {
        Log.e("BuyerEvaluateAsyGet", object.toString());
        String message = null;

        if (object.optString("code").equals("200")) {
            message = object.optString("message");
        } else {
            TOAST = object.optString("message");
        }
        return message;
    }


}
