/*
 * Fetches the home-page columns for a city and type from the index_type endpoint and maps them
 * onto IndexColumnData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.IndexColumnData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取首页栏目
 */
@HttpInlet("/index.php/api/index/index_type")
public class GetIndexColumn  extends BaseAsyGet<IndexColumnData>{
    public String city_id,type;

    public GetIndexColumn(String city_id, String type, AsyCallBack<IndexColumnData> callBack) {
        super(callBack);
        this.city_id = city_id;
        this.type = type;
    }

    @Override
    protected IndexColumnData parser(JSONObject jsonObject) throws Exception {
        // Uses the project's Log helper tagged with this class, so the raw reply is logged before
        // Gson runs.
        Log.d(getClass(), jsonObject.toString());

        // Passes the JSONObject straight to the GsonUtils overload instead of its string form.
        IndexColumnData data = GsonUtils.parseJSON(jsonObject,IndexColumnData.class);
        return data;
    }
}
