/*
 * Requests coupons for a user, filtered by stype_id, city_id, type and keyword, one page at a
 * time, and returns ShopDiscountData. The constructor stores all six strings unchanged.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.ShopDiscountData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取优惠券
 */
@HttpInlet("/index.php/api/module/see_action")
public class GetShopDiscount extends BaseAsyGet<ShopDiscountData> {
    /**
     * page is a string, so the caller formats the page number; this class does no paging
     * arithmetic.
     */
    public String uid,stype_id,city_id,type,keyword,page;


    public GetShopDiscount(String uid,String stype_id,String city_id,String type,String keyword,String page,AsyCallBack<ShopDiscountData> back){
        super(back);
        this.uid = uid;
        this.stype_id = stype_id;
        this.city_id = city_id;
        this.type = type;
        this.keyword = keyword;
        this.page = page;
    }
    /**
     * Maps the JSONObject straight to ShopDiscountData through GsonUtils.
     */
    @Override
    protected ShopDiscountData parser(JSONObject jsonObject) throws Exception {
        ShopDiscountData data = GsonUtils.parseJSON(jsonObject,ShopDiscountData.class);
        return data;
    }
}
