/*
 * Requests the home-page taxi list for a city and type and returns it as TaxiAndData. The raw
 * reply is logged before parsing.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.TaxiAndData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 首页出租车列表
 */
@HttpInlet("/index.php/api/module/car")
public class GetTaxi extends BaseAsyGet<TaxiAndData> {

    /**
     * The constructor stores both strings as given, with no validation.
     */
    public String city_id,type;

    public GetTaxi(String city_id,String type,AsyCallBack<TaxiAndData> back){
        super(back);
        this.city_id = city_id;
        this.type = type;
    }

    /**
     * Writes the full response text to the project's Log helper, tagged with this class, then
     * parses that same text into TaxiAndData. A large reply is logged in full.
     */
    @Override
    protected TaxiAndData parser(JSONObject jsonObject) throws Exception {
        Log.d(getClass(),jsonObject.toString());
        TaxiAndData data = GsonUtils.parseJSON(jsonObject.toString(),TaxiAndData.class);
        return data;
    }
}
