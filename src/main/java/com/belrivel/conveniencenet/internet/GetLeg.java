/*
 * Loads yellow-page data from the module leg endpoint and maps it onto LegData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.LegData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 黄页
 */
@HttpInlet("/index.php/api/module/leg")
public class GetLeg extends BaseAsyGet<LegData> {

    public String city_id,type;


    /**
     * With this constructor, city_id and type stay null.
     */
    public GetLeg( AsyCallBack<LegData> asyCallBack) {
        super(asyCallBack);
    }


    /**
     * Use this constructor when the request needs a city and type.
     */
    public GetLeg(String city_id, String type, AsyCallBack<LegData> asyCallBack) {
        super(asyCallBack);
        this.city_id = city_id;
        this.type = type;
    }

    @Override
    protected LegData parser(JSONObject jsonObject) throws Exception {
        // Converts the reply to text before Gson maps it.
        return GsonUtils.parseJSON(jsonObject.toString(), LegData.class);

    }
}
