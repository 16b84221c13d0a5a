/*
 * Loads the detail of one published entry, selected by id and mtype, and returns it as
 * SubmitInfoDetails.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SubmitInfoDetails;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 发布详情
 */
@HttpInlet("/index.php/api/issuedetails/module_details")
public class GetSubmitInfoDetails extends BaseAsyGet<SubmitInfoDetails> {

    /**
     * Both are stored unchecked. mtype also appears in GetSubmitInfo and in the four-argument
     * GetShare constructor.
     */
    public String id,mtype;

    public GetSubmitInfoDetails(String id,String mtype,AsyCallBack<SubmitInfoDetails> back){
        super(back);
        this.id = id;
        this.mtype = mtype;

    }

    /**
     * Parses the JSONObject into SubmitInfoDetails. Any parse exception propagates out of parser.
     */
    @Override
    protected SubmitInfoDetails parser(JSONObject jsonObject) throws Exception {
        SubmitInfoDetails details = GsonUtils.parseJSON(jsonObject,SubmitInfoDetails.class);
        return details;
    }
}
