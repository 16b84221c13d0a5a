/*
 * Fetches the list of publishing types with no parameters and returns it as SubmitTypeData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SubmitTypeData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 发布类型
 */
@HttpInlet("/index.php/api/issue/issue_type")
public class GetSubmitType extends BaseAsyGet<SubmitTypeData> {
    /**
     * No request fields exist, so every instance asks for the same data.
     */
    public GetSubmitType(AsyCallBack<SubmitTypeData> asyCallBack){
        super(asyCallBack);
    }
    /**
     * Maps the response JSONObject to SubmitTypeData with GsonUtils.
     */
    @Override
    protected SubmitTypeData parser(JSONObject jsonObject) throws Exception {
        SubmitTypeData data = GsonUtils.parseJSON(jsonObject,SubmitTypeData.class);
        return data;
    }
}
