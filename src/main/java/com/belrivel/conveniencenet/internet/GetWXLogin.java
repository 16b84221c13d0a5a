/*
 * Exchanges a WeChat authorization code for an access token and returns the reply as WXLoginData.
 * Unlike the app's own requests, it extends AsyGet directly and targets an absolute address.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.WXLoginData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取微信信息的接口;
 */
@HttpInlet ("https://api.weixin.qq.com/sns/oauth2/access_token")
public class GetWXLogin extends AsyGet<WXLoginData> {

    // The caller supplies code, and the constructor fixes appid, secret and grant_type.
    public String code,appid,secret,grant_type;

    public GetWXLogin(String code, AsyCallBack<WXLoginData> back){
        super(back);
        this.code = code;
        appid = "YOUR_WX_APP_ID";
        secret = "YOUR_WX_APP_SECRET";
        // authorization_code is the grant type that the OAuth 2.0 code exchange uses.
        grant_type = "authorization_code";

    }

    // Maps the token reply straight to WXLoginData.
    @Override
    protected WXLoginData parser(JSONObject jsonObject) throws Exception {
        WXLoginData data = GsonUtils.parseJSON(jsonObject,WXLoginData.class);

        return data;
    }
}
