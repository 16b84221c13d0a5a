/*
 * Searches published entries for a user in a city, narrowed by type, mtype and keyword, and
 * returns the result as SubmidInfoData. The constructor stores all five values as given.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SubmidInfoData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 发布列表
 */
@HttpInlet("/index.php/api/issuedetails/module_search")
public class GetSubmitInfo extends BaseAsyGet<SubmidInfoData> {

    /**
     * No checks are applied here, so null or empty values stay exactly as the caller passed them.
     */
    public String uid,city_id,type,mtype,keyword;

    public GetSubmitInfo(String uid,String city_id,String type,String mtype,String keyword,AsyCallBack<SubmidInfoData> back){
        super(back);
        this.uid = uid;
        this.city_id = city_id;
        this.type = type;
        this.mtype = mtype;
        this.keyword = keyword;
    }



    /**
     * Maps the response object straight to SubmidInfoData. Parse exceptions propagate to the
     * caller.
     */
    @Override
    protected SubmidInfoData parser(JSONObject jsonObject) throws Exception {
        SubmidInfoData datas = GsonUtils.parseJSON(jsonObject,SubmidInfoData.class);
        return datas;
    }
}
