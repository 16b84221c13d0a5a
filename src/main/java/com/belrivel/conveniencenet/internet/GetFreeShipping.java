/*
 * Searches free towing listings around a point for a user and a city, with a query type and
 * keyword, and parses the result into FreeShippingData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.FreeShippingData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 免费拖车
 * uid:会员id
 * city_id:	int	城市id
 * type:	string	查询类型
 * keyword:	关键字
 * lng:经度
 * lat:纬度
 */

@HttpInlet("/index.php/api/module/freeto")
public class GetFreeShipping extends BaseAsyGet<FreeShippingData> {
    public String uid;
    public String city_id;
    public String type;
    public String keyword;
    public String lng;
    public String lat;


    /**
     * The coordinates come last and in lng, lat order, the reverse of the lat, lon arguments in
     * PoiSearchUtils. All six values are strings, so a swap still compiles.
     */
    public GetFreeShipping(String uid, String city_id, String type, String keyword, String lng, String lat, AsyCallBack<FreeShippingData> back) {
        super(back);
        this.uid = uid;
        this.city_id = city_id;
        this.type = type;
        this.keyword = keyword;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    protected FreeShippingData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), FreeShippingData.class);
    }
}
