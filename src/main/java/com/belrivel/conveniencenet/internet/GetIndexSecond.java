/*
 * Fetches the child columns of a parent column from the son_column endpoint and maps them onto
 * IndexColumnSecondData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/index/son_column")
public class GetIndexSecond extends BaseAsyGet<IndexColumnSecondData> {
    /**
     * Id of the parent column whose children are requested. It is stored exactly as the caller
     * passed it.
     */
    public String aid;

    public GetIndexSecond(String aid, AsyCallBack<IndexColumnSecondData> callBack) {
        super(callBack);
        this.aid = aid;
    }

    @Override
    protected IndexColumnSecondData parser(JSONObject jsonObject) throws Exception {


        // Parses through the GsonUtils overload that accepts the JSONObject directly.
        IndexColumnSecondData data = GsonUtils.parseJSON(jsonObject,IndexColumnSecondData.class);
        return data;
    }
}
