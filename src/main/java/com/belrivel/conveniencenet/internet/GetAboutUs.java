/*
 * Fetches the about-us content. The parser logs the raw response JSON, then maps it to an
 * AboutUsBean with GsonUtils.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.AboutUsBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Describe: 关于我们
 */

@HttpInlet("/index.php/api/config/about_us")
public class GetAboutUs extends BaseAsyGet<AboutUsBean> {


    public GetAboutUs(AsyCallBack<AboutUsBean> back) {
        super(back);
    }

    @Override
    protected AboutUsBean parser(JSONObject o) throws Exception {
        // Logging happens before parsing, so the raw body is still visible when the Gson mapping
        // throws.
        Log.i(o.toString());
        return GsonUtils.parseJSON(o.toString(), AboutUsBean.class);
    }
}
