/*
 * Requests order_details for one order id and maps the entire JSON reply to an OrderDetailBean
 * with Gson.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.OrderDetailBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/order_details")
public class OrderDetailsAsyGet extends BaseAsyGet<OrderDetailBean> {
    public String order_id;


    public OrderDetailsAsyGet(String order_id, AsyCallBack<OrderDetailBean> back) {
        super(back);
        this.order_id = order_id;
    }

    @Override
    protected OrderDetailBean parser(JSONObject t) {
        Log.e("OrderDetailsAsyGet", t.toString());
        // There is no code check here, so an error reply is mapped too and TOAST is left
        // untouched. Fields absent from the JSON stay at their defaults.
        String j = t.toString();
        Gson gson = new Gson();
        OrderDetailBean orderDetailBean = gson.fromJson(j, OrderDetailBean.class);

        return orderDetailBean;
    }
}
