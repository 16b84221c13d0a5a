/*
 * Loads one page of second-level phone-lookup entries, filtered by city, type, keyword and
 * category id, and parses them into InquireAbout2Data.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.InquireAbout2Data;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

 /**
 * 电话查询  二级菜单
 */
@HttpInlet("/index.php/api/module/typedetails")
public class GetInquireAbout2 extends BaseAsyGet<InquireAbout2Data> {

    /**
     * The page number is passed as a String like every other parameter. Callers convert numbers
     * themselves, for example 2 becomes "2".
     */
    public GetInquireAbout2(String city_id, String type,String keyword,String typeid,String page, AsyCallBack<InquireAbout2Data> asyCallBack) {
        super(asyCallBack);
        this.city_id = city_id;
        this.type = type;
        this.keyword = keyword;
        this.typeid = typeid;
        this.page = page;
    }

    /**
     * These fields hold the five values stored by the constructor.
     */
    public String city_id,type,keyword,typeid,page;

    @Override
    protected InquireAbout2Data parser(JSONObject jsonObject) throws Exception {

        // Converts the reply to text and lets Gson build the list data.
        return GsonUtils.parseJSON(jsonObject.toString(), InquireAbout2Data.class);

    }
}
