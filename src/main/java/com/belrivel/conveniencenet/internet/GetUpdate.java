/*
 * Sends the caller's version string to the update-check endpoint and builds UpdateData by hand
 * rather than through Gson. It reads a code, an optional url and a list of content lines.
 */
package com.belrivel.conveniencenet.internet;

import android.util.Log;

import com.belrivel.conveniencenet.data.model.UpdateData;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 判断是否需要更新;
 */
@HttpInlet("/index.php/api/config/check_update")
public class GetUpdate extends BaseAsyGet<UpdateData> {
    public String versions;

    public GetUpdate(String versions, AsyCallBack<UpdateData> asyCallBack){
        super(asyCallBack);
        this.versions = versions;
    }
    @Override
    protected UpdateData parser(JSONObject jsonObject) throws Exception {
        // Writes the raw reply to the Android log at error level on every call.
        Log.e("GetUpdate",jsonObject.toString());
        UpdateData data = new UpdateData();
        // optInt gives 0 when "code" is missing or not numeric, so a malformed code becomes 0
        // rather than an exception.
        int code = jsonObject.optInt("code");
        data.setCode(code);
        // A url is read only for codes 2 and 3; for any other code, such as 0 or 1, it stays
        // unset.
        if(code == 2){
            String url = jsonObject.optString("url");
            data.setUrl(url);
        }
       if(code == 3){
            String url = jsonObject.optString("url");
            data.setUrl(url);
        }


        // The list is created before the loop, so an empty array leaves content empty rather than
        // null.
        data.setContent(new ArrayList<String>());
        // getJSONArray throws JSONException if "content" is absent or not an array, which fails
        // the whole parse. For example, ["a","b"] adds two lines.
        for(int i = 0; i<jsonObject.getJSONArray("content").length(); i++){
            data.getContent().add(jsonObject.getJSONArray("content").optString(i));
        }

        return data;

    }
}
