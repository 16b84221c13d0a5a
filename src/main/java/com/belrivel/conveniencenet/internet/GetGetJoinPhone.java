/*
 * Fetches the joining phone for a city through the shop-password GET endpoint and maps the reply
 * onto GetJoinPhoneBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinPhoneBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 入驻电话
 */
@HttpInlet("/index.php/api/shop/getshoppwd")
public class GetGetJoinPhone extends BaseAsyGet<GetJoinPhoneBean> {
    /**
     * These public fields keep the values given to the constructor for this request, and are null
     * if the caller passed null.
     */
    public String city_id,type;

    public GetGetJoinPhone(String city_id, String type, AsyCallBack<GetJoinPhoneBean> asyCallBack) {
        super(asyCallBack);
        this.city_id = city_id;
        this.type = type;
    }

    @Override
    protected GetJoinPhoneBean parser(JSONObject jsonObject) throws Exception {

        // The reply is converted to a string and then parsed into the bean class by Gson.
        return GsonUtils.parseJSON(jsonObject.toString(), GetJoinPhoneBean.class);

    }
}
