/*
 * Loads the first-level menu of the phone-lookup module for a city and type, and parses it into
 * InquireAbout1Data.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.InquireAbout1Data;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

 /**
 * 电话查询 一级菜单
 */
@HttpInlet("/index.php/api/module/telsearch")
public class GetInquireAbout1 extends BaseAsyGet<InquireAbout1Data> {

    public GetInquireAbout1(String city_id, String type, AsyCallBack<InquireAbout1Data> asyCallBack) {
        super(asyCallBack);
        this.city_id = city_id;
        this.type = type;
    }

    /**
     * Declared after the constructor, which is legal Java, since field placement does not affect
     * the assignments above.
     */
    public String city_id,type;

    @Override
    protected InquireAbout1Data parser(JSONObject jsonObject) throws Exception {

        // Converts the reply to text and lets Gson build the menu data.
        return GsonUtils.parseJSON(jsonObject.toString(), InquireAbout1Data.class);

    }
}
