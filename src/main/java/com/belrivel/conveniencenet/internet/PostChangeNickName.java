/*
 * Posts a new nickname for a user and returns the reply as SimpleData. It shares the edit_name
 * path with PostChangeAdress, which sends city_name instead.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/config/edit_name")
public class PostChangeNickName extends BaseAsyPost<SimpleData> {
    /**
     * The constructor stores both strings unchanged.
     */
    public String uid,uname;

    public PostChangeNickName(String uid,String uname,AsyCallBack<SimpleData> callBack){
        super(callBack);
        this.uid = uid;
        this.uname = uname;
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
