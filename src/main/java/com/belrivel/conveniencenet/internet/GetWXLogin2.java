/*
 * Fetches a WeChat user's profile from the userinfo endpoint with an access token and openid, and
 * returns it as WXLoginData2. Like GetWXLogin, it extends AsyGet directly and uses an absolute
 * address.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.WXLoginData2;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取微信用户信息
 */
@HttpInlet ("https://api.weixin.qq.com/sns/userinfo")
public class GetWXLogin2 extends AsyGet<WXLoginData2> {

    // Both values come from a prior access-token exchange such as GetWXLogin, so that call has to
    // succeed first.
    public String access_token,openid;



    public GetWXLogin2(String access_token, String openid, AsyCallBack<WXLoginData2> back){
        super(back);
        this.access_token = access_token;
        this.openid = openid;


    }


    // Logs the full profile reply through the project's Log helper, then maps it to WXLoginData2.
    @Override
    protected WXLoginData2 parser(JSONObject jsonObject) throws Exception {
        Log.d(getClass(),jsonObject.toString());
        WXLoginData2 data = GsonUtils.parseJSON(jsonObject,WXLoginData2.class);
        return data;
    }
}
