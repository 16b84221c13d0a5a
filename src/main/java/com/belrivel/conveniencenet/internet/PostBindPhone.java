/*
 * Posts a user id and mobile number to bind the phone to the account, and returns the reply as
 * SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
@HttpInlet("/index.php/api/config/wx_mobile")
public class PostBindPhone extends BaseAsyPost<SimpleData> {


    /**
     * The constructor stores both strings as given, with no format checks.
     */
    public String uid,mobile;




    public PostBindPhone(String uid,String mobile,AsyCallBack<SimpleData> back){

        super(back);
        this.uid = uid;
        this.mobile = mobile;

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
