/*
 * Loads the hot-city list from the index endpoint and maps the reply onto HotCityBeans.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.HotCityBeans;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取热门城市
 */
@HttpInlet("/index.php/api/index/hot")
public class GetHotCity extends BaseAsyGet<HotCityBeans>{


    public GetHotCity(AsyCallBack<HotCityBeans> callBack) {
        super(callBack);
    }

    @Override
    protected HotCityBeans parser(JSONObject jsonObject) throws Exception {
        // Uses the GsonUtils overload that takes the JSONObject itself rather than its string
        // form.
        HotCityBeans bean = GsonUtils.parseJSON(jsonObject,HotCityBeans.class);
        return bean;
    }
}
