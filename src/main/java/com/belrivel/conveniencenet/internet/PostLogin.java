/*
 * Posts login credentials and a login method to the login endpoint. It logs the raw reply and
 * returns it as a LoginBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.LoginBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/users/login")
public class PostLogin extends BaseAsyPost<LoginBean> {
    public String mobile,upwd;
    /**
     * An int whose meaning the callers decide; the constructor stores it unchanged.
     */
    public int method;
    public PostLogin(String mobile, String upwd,int method, AsyCallBack<LoginBean> callBack){
        super(callBack);
        this.mobile = mobile;
        this.upwd = upwd;
        this.method = method;
    }
    /**
     * Logs the whole response at info level before parsing it, so every login reply appears in the
     * log.
     */
    @Override
    protected LoginBean parser(JSONObject jsonObject) throws Exception {
        Log.i("111111111111",jsonObject.toString());
        LoginBean loginBean= GsonUtils.parseJSON(jsonObject.toString(),LoginBean.class);
        return loginBean;
    }
}
