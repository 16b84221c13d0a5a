/*
 * Posts a login request that carries a login method, a county id, an access token and an openid.
 * It maps the JSON reply onto a WxLoginBean. The constructor fills the four public fields and
 * passes the callback to BaseAsyPost.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.WxLoginBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/users/login")
public class PostWxLogin extends BaseAsyPost<WxLoginBean> {


    public String method;//登录方式
    public String county_id;//县id
    /**
     * Held as given, with no check for null or empty.
     */
    public String access_token;
    public String openid;//微信openid


    public PostWxLogin(String method, String county_id, String access_token, String openid,AsyCallBack<WxLoginBean> callBack) {
        super(callBack);
        this.method = method;
        this.county_id = county_id;
        this.access_token = access_token;
        this.openid = openid;
    }

    @Override
    protected WxLoginBean parser(JSONObject t) throws Exception {
        // Logs the whole reply, tagged with the class, through the app's Log helper; no status
        // field is checked before GsonUtils builds the bean.
        Log.d(getClass(),t.toString());
        String str = t.toString();
        WxLoginBean bean = GsonUtils.parseJSON(str, WxLoginBean.class);
        return bean;
    }
}
