/*
 * Fetches the publishing time options with no parameters and returns them as SubmitTimeDatas. That
 * result type comes from the data package rather than data.model.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.SubmitTimeDatas;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 发布时间
 */
@HttpInlet("/index.php/api/issue/issue_time_type")
public class GetSubmitTime extends BaseAsyGet<SubmitTimeDatas> {


    /**
     * Only the callback is needed because the request carries no fields.
     */
    public GetSubmitTime(AsyCallBack<SubmitTimeDatas> back){
        super(back);
    }


    /**
     * Converts the response object into SubmitTimeDatas with GsonUtils.
     */
    @Override
    protected SubmitTimeDatas parser(JSONObject jsonObject) throws Exception {
        SubmitTimeDatas data = GsonUtils.parseJSON(jsonObject,SubmitTimeDatas.class);
        return data;
    }
}
