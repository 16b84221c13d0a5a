/*
 * Registers a user by posting a mobile number, password and county id to the path named in the
 * annotation, then maps the JSON reply onto a RegisterBean. The constructor stores the three
 * values in public fields and passes the callback to BaseAsyPost.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.RegisterBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/users/register")
public class PostRegister extends BaseAsyPost<RegisterBean> {
    public String mobile;//手机号码
    public String upwd;//密码
    public String county_id;//县id


    public PostRegister(String mobile,String upwd, String county_id,AsyCallBack<RegisterBean> callBack) {
        super(callBack);
        this.mobile = mobile;
        this.upwd = upwd;
        this.county_id = county_id;
    }

    /**
     * Turns the reply back into text for GsonUtils; no status field is checked here, so the bean
     * is built from whatever body the server returns.
     */
    @Override
    protected RegisterBean parser(JSONObject t) throws Exception {
        String str = t.toString();
        RegisterBean bean = GsonUtils.parseJSON(str, RegisterBean.class);
        return bean;
    }
}
