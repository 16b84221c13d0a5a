/*
 * Posts a mobile number and new password to reset_pwd and returns the reply as SimpleData. The
 * request holds no uid, only mobile and upwd.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改密码
 */
@HttpInlet("/index.php/api/users/reset_pwd")
public class PostChangePwd extends BaseAsyPost<SimpleData> {

    /**
     * The constructor stores both values exactly as passed.
     */
    public String mobile,upwd;

    public PostChangePwd(String mobile,String upwd,AsyCallBack<SimpleData> back){

        super(back);
        this.mobile = mobile;
        this.upwd = upwd;
    }
    /**
     * Parses the response text into SimpleData through GsonUtils.
     */
    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        SimpleData data = GsonUtils.parseJSON(jsonObject.toString(),SimpleData.class);
        return data;

    }
}
