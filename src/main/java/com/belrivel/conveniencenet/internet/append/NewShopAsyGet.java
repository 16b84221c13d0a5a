/*
 * Fetches one page of franchisee shops with their goods for a city through BaseAsyGet. A
 * successful reply is mapped onto an AppendStoreListBean. The constructor stores the city id and
 * page number, and parser decides success from "code".
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.AppendStoreListBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *
 *根据县得到所有的加盟商及其加盟商商品（接口）
 */
@HttpInlet("/index.php/api/new_plate/new_shop")
public class NewShopAsyGet extends BaseAsyGet<AppendStoreListBean> {

    public String city_id;
    /**
     * The only int field; it is stored as given, so values such as 0 or negatives are not rejected
     * here.
     */
    public int current_page;

    public NewShopAsyGet(String city_id, int current_page, AsyCallBack<AppendStoreListBean> callback) {
        super(callback);
        this.city_id = city_id;
        this.current_page = current_page;
    }


    /**
     * On a reply whose "code" reads "200" the whole body becomes the bean; otherwise the message
     * goes into TOAST and the callback gets null, for example on a page the server rejects.
     */
    @Override
    protected AppendStoreListBean parser(JSONObject object) {

        Log.e("NewShopAsyGet", object.toString());
        AppendStoreListBean bean = null;

        if (object.optString("code").equals("200")) {
            bean = new Gson().fromJson(object.toString(),AppendStoreListBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;

    }

}
