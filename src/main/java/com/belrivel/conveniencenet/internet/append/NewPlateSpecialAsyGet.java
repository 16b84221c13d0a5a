/*
 * Calls the special path through BaseAsyGet with no request fields of its own and maps the reply
 * onto a NewPlateSpecialBean.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.NewPlateSpecialBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 虚拟获取用户的openid值（接口）
 */
@HttpInlet("/index.php/api/new_plate/special")
public class NewPlateSpecialAsyGet extends BaseAsyGet<NewPlateSpecialBean> {
    public NewPlateSpecialAsyGet(AsyCallBack<NewPlateSpecialBean> callback) {
        super(callback);
    }

    /**
     * No "code" check and no TOAST: every reply, including an error reply, is mapped by Gson.
     * Since the JSONObject text is a non-empty object, the result is never null.
     */
    @Override
    protected NewPlateSpecialBean parser(JSONObject object) {
        Log.e("NewPlateSpecialAsyGet", object.toString());

        NewPlateSpecialBean bean = new Gson().fromJson(object.toString(),NewPlateSpecialBean.class);
        return bean;
    }

}
