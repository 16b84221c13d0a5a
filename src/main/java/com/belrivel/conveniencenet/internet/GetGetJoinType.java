/*
 * Fetches joining-type options from the shop join_type endpoint and parses them into
 * GetJoinTypeBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTypeBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 入驻类型
 */
@HttpInlet("/index.php/api/shop/join_type")
public class GetGetJoinType extends BaseAsyGet<GetJoinTypeBean> {

    /**
     * Takes only the callback, so this request stores no parameters of its own.
     */
    public GetGetJoinType( AsyCallBack<GetJoinTypeBean> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected GetJoinTypeBean parser(JSONObject jsonObject) throws Exception {

        // Serializes the JSON object to text before Gson maps it onto the bean.
        return GsonUtils.parseJSON(jsonObject.toString(), GetJoinTypeBean.class);

    }
}
