/*
 * Queries shop_list with location, category, city, user, keyword and page. parser logs the raw
 * reply and maps a code-200 reply to a ShopListBean through Gson. Otherwise it sets TOAST to the
 * server message and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.ShopListBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/shop_list")
public class ShopListAsyGet extends BaseAsyGet<ShopListBean> {

    public String type_id;
    public String lng;
    public String lat;
    public String city_id;
    public String uid;
    public String keyword;
    public int page;


    /**
     * The argument order differs from the field order: uid comes first, then lng, lat, type_id,
     * city_id, keyword and page. Callers must follow this parameter list, not the field list.
     */
    public ShopListAsyGet(String uid, String lng, String lat, String type_id, String city_id,
                          String keyword, int page, AsyCallBack<ShopListBean> back) {
        super(back);
        this.type_id = type_id;
        this.lng = lng;
        this.lat = lat;
        this.city_id = city_id;
        this.uid = uid;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    protected ShopListBean parser(JSONObject t) {
        ShopListBean shopListBean = null;
        Log.e("ShopListAsyGet", t.toString());
        // A reply without a code key, or with any code other than 200, lands in the else branch.
        if (t.optString("code").equals("200")) {
            String j = t.toString();
            Gson gson = new Gson();
            shopListBean = gson.fromJson(j, ShopListBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return shopListBean;
    }
}
