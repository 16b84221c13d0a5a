/*
 * Posts a mobile number, an integer type and a user id to the mobile-code path and maps the JSON
 * reply onto a ValidateCodeBean. The constructor stores the values in public fields and passes the
 * callback to BaseAsyPost.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.ValidateCodeBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/users/mobile_code")
public class PostValidateCode extends BaseAsyPost<ValidateCodeBean> {
    public String mobile;
    /**
     * The only int field; the other two values are kept as strings.
     */
    public int type;
    public String uid;


    public PostValidateCode(String mobile, int type,String uid ,AsyCallBack<ValidateCodeBean> callBack) {
        super(callBack);
        this.mobile = mobile;
        this.type = type;
        this.uid = uid;
    }

    @Override
    protected ValidateCodeBean parser(JSONObject t) throws Exception {
        // Writes the raw reply to the app's Log helper under a fixed tag before parsing; the reply
        // is turned into text twice, once here and once for GsonUtils.
        Log.i("oooooooo", t.toString());
        String str = t.toString();
        ValidateCodeBean bean = GsonUtils.parseJSON(str, ValidateCodeBean.class);
        return bean;
    }
}
