/*
 * Creates a goods order by posting a user id, shop id, goods id, total amount and quantity through
 * BaseAsyPost. A successful reply is mapped onto a CreateOrderBean. The constructor only stores
 * the values and passes the callback on, and parser turns the reply into the result.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.CreateOrderBean;
import com.belrivel.conveniencenet.internet.BaseAsyPost;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 创建商品订单（扫码）
 */
@HttpInlet("/index.php/api/new_plate/create_order")
public class CreateOrderAsyPost extends BaseAsyPost<CreateOrderBean> {

    public String user_id;
    public String shop_id;
    public String goods_id;
    /**
     * The amount and the quantity stay Strings, so nothing here checks that they are numbers,
     * positive or consistent with each other.
     */
    public String total_money;
    public String buy_num;

    public CreateOrderAsyPost(String user_id, String shop_id, String goods_id, String total_money, String buy_num,AsyCallBack<CreateOrderBean> callback) {
        super(callback);
        this.user_id = user_id;
        this.shop_id = shop_id;
        this.goods_id = goods_id;
        this.total_money = total_money;
        this.buy_num = buy_num;
    }

    @Override
    protected CreateOrderBean parser(JSONObject object) {
        // Logs the full reply at error level with an empty tag.
        Log.e("", object.toString());
        CreateOrderBean bean = null;

        // Only a "code" of "200" yields a bean; Gson maps the whole reply, code and message
        // included. Any other code, or none, stores the message in TOAST and returns null.
        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),CreateOrderBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }
}
