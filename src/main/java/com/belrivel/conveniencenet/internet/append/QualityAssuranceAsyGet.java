/*
 * Fetches a page of quality_assurance entries for a city. parser maps a code-200 reply to an
 * AppendStoreListBean, the same bean type the special_offers request produces; otherwise it puts
 * the message in TOAST and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.AppendStoreListBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/quality_assurance")
public class QualityAssuranceAsyGet extends BaseAsyGet<AppendStoreListBean> {

    public String city_id;
    /**
     * current_page is stored exactly as given, and no lower bound or range check is applied in
     * this class.
     */
    public int current_page;


    public QualityAssuranceAsyGet(String city_id, int current_page, AsyCallBack<AppendStoreListBean> back) {
        super(back);
        this.city_id = city_id;
        this.current_page = current_page;
    }

    @Override
    protected AppendStoreListBean parser(JSONObject t) {
        AppendStoreListBean newPlateSpecialBean = null;
        if (t.optString("code").equals("200")) {
            // Only successful replies are logged, so an error reply leaves just the TOAST message
            // behind.
            Log.e("NewPlateSpecialAsyGet", t.toString());
            String j = t.toString();
            Gson gson = new Gson();
            newPlateSpecialBean = gson.fromJson(j, AppendStoreListBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return newPlateSpecialBean;
    }
}
