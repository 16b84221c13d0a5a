/*
 * Posts a mobile number and a new password to the reset-password path and maps the JSON reply onto
 * a SimpleData. The constructor fills both public fields and passes the callback to BaseAsyPost.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/users/reset_pwd")
public class PostResetPwd extends BaseAsyPost<SimpleData> {
    public String mobile;
    public String upwd;

    public PostResetPwd(String mobile, String upwd ,AsyCallBack<SimpleData> callBack) {
        super(callBack);
        this.mobile = mobile;
        this.upwd = upwd;
    }

    /**
     * Maps the whole reply with GsonUtils without checking any status field, so success and
     * failure replies both produce a SimpleData.
     */
    @Override
    protected SimpleData parser(JSONObject t) throws Exception {
        String json = t.toString();

        SimpleData simpleData = GsonUtils.parseJSON(json,SimpleData.class);
        return simpleData;
    }
}
