/*
 * Sends the keep_login request for a user id and parses the reply into KeepLoginBean. In this
 * document it is the only request built on BaseAsyPost rather than BaseAsyGet.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.KeepLoginBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 自动登录
 */
@HttpInlet("/index.php/api/users/keep_login")
public class GetKeepLogin extends BaseAsyPost<KeepLoginBean> {
   public String uid;

    public GetKeepLogin(String uid,AsyCallBack<KeepLoginBean> callBack) {
        super(callBack);
        this.uid = uid;
    }

    @Override
    protected KeepLoginBean parser(JSONObject jsonObject) throws Exception {
        // The raw reply is logged through the project Log helper before parsing.
        Log.i("oooooooooo",jsonObject.toString());
        return GsonUtils.parseJSON(jsonObject.toString(),KeepLoginBean.class);

    }
}
