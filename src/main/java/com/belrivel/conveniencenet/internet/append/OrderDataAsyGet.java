/*
 * Builds the order_data request for one goods id and converts the reply: parser maps the whole
 * JSON object to an OrderDataBean when its code is 200. Otherwise it copies the server message
 * into the inherited TOAST field and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.OrderDataBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/order_data")
public class OrderDataAsyGet extends BaseAsyGet<OrderDataBean> {

    public String goods_id;
    public OrderDataAsyGet(String goods_id, AsyCallBack<OrderDataBean> back) {
        super(back);
        this.goods_id = goods_id;
    }

    @Override
    protected OrderDataBean parser(JSONObject t) {
        OrderDataBean orderDataBean = null;
        // A missing code reads as an empty string and fails the check. A numeric 200 passes, since
        // optString renders it as "200".
        if (t.optString("code").equals("200")) {
            String j = t.toString();
            Gson gson = new Gson();
            orderDataBean = gson.fromJson(j, OrderDataBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return orderDataBean;
    }
}
