/*
 * Fetches a page of special_offers for a city. A code-200 reply is mapped to an
 * AppendStoreListBean, the type shared with the quality_assurance request; other codes set TOAST
 * from the message and return null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.AppendStoreListBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/special_offers")
public class SpecialOffersAsyGet extends BaseAsyGet<AppendStoreListBean> {

    public String city_id;
    public int current_page;

    public SpecialOffersAsyGet(String city_id, int current_page, AsyCallBack<AppendStoreListBean> back) {
        super(back);
        this.city_id = city_id;
        this.current_page = current_page;
    }

    @Override
    protected AppendStoreListBean parser(JSONObject t) {
        AppendStoreListBean specialOffersBean = null;
        if (t.optString("code").equals("200")) {
            // Logging happens only inside the success branch.
            Log.e("SpecialOffersAsyGet", t.toString());
            String j = t.toString();
            Gson gson = new Gson();
            // A JSON value whose type clashes with a bean field makes Gson throw
            // JsonSyntaxException instead of returning null.
            specialOffersBean = gson.fromJson(j, AppendStoreListBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return specialOffersBean;
    }
}
