/*
 * Fetches the home-page visit record for a city and type and returns it as VisitData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.VisitData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 首页访问记录;
 */
@HttpInlet("/index.php/api/index/visit")
public class GetVisit extends BaseAsyGet<VisitData> {
    /**
     * The constructor stores both strings unchanged.
     */
    public String city_id,type;


    public GetVisit(String city_id,String type,AsyCallBack<VisitData> back){
        super(back);
        this.city_id = city_id;
        this.type = type;
    }

    /**
     * Maps the response object straight to VisitData. Parse exceptions propagate.
     */
    @Override
    protected VisitData parser(JSONObject jsonObject) throws Exception {
        VisitData data = GsonUtils.parseJSON(jsonObject,VisitData.class);
        return data;
    }
}
