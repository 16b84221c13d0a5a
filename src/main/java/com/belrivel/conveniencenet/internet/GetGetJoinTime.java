/*
 * Fetches joining-time options from the shop join_time endpoint and parses them into
 * GetJoinTimeBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTimeBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 入驻时间
 */
@HttpInlet("/index.php/api/shop/join_time")
public class GetGetJoinTime extends BaseAsyGet<GetJoinTimeBean> {

    /**
     * Takes only the callback, so this request stores no parameters of its own.
     */
    public GetGetJoinTime( AsyCallBack<GetJoinTimeBean> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected GetJoinTimeBean parser(JSONObject jsonObject) throws Exception {

        // Serializes the JSON object to text before Gson maps it onto the bean.
        return GsonUtils.parseJSON(jsonObject.toString(), GetJoinTimeBean.class);

    }
}
