/*
 * Posts a user's new city name and returns the reply as SimpleData. It uses the same edit_name
 * path as PostChangeNickName, differing only in sending city_name instead of uname.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/config/edit_name")
public class PostChangeAdress extends BaseAsyPost<SimpleData> {
    /**
     * The constructor stores both strings unchanged, with no validation.
     */
    public String uid,city_name;

    public PostChangeAdress(String uid,String city_name,AsyCallBack<SimpleData> callBack){
        super(callBack);
        this.uid = uid;
        this.city_name = city_name;
    }
    /**
     * Parses the response text into SimpleData.
     */
    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        SimpleData simpleData = GsonUtils.parseJSON(jsonObject.toString(),SimpleData.class);
        return simpleData;
    }
}
