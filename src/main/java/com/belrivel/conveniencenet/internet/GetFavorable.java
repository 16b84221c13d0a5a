/*
 * Requests one page of the coupon list, filtered by the user's position, business area, city,
 * query type and keyword, and parses it into a FavorableBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.FavorableBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//优惠券列表
@HttpInlet("/index.php/api/module/ticket")
public class GetFavorable extends BaseAsyGet<FavorableBean> {


    /**
     * The arguments come in a fixed order with lng before lat. All except page are strings, so
     * passing two of them swapped, such as the coordinates, still compiles.
     */
    public GetFavorable(String uid, String lng, String lat, String shop_type, String city_id, String type, String keyword, int page, AsyCallBack<FavorableBean> back) {
        super(back);
        this.uid = uid;
        this.lng = lng;
        this.lat = lat;
        this.shop_type = shop_type;
        this.city_id = city_id;
        this.type = type;
        this.keyword = keyword;
        this.page = page;
    }

    public String uid;//	int	会员id
    public String lng;//	经度
    public String lat;//	纬度
    public String shop_type;//	int	商圈id
    public String city_id;//	int	城市id
    public String type;//	string	查询类型
    public String keyword;//	string	输入关键字
    /**
     * page is the only int field; the others are strings even where their notes say int.
     */
    public int page;//	int	页码

    @Override
    protected FavorableBean parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), FavorableBean.class);
    }
}
