/*
 * Fetches the edit data for one of the user's published coupons. mtype selects which part is being
 * edited, and the reply becomes SubmitChangeData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SubmitChangeData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 优惠券详情编辑信息
 */
@HttpInlet("/index.php/api/users/ownissue_edit")
public class GetEditSubmit extends BaseAsyGet<SubmitChangeData> {
    public String id;//券ID
    public String mtype;//编辑类型

    public GetEditSubmit(String id, String mtype, AsyCallBack<SubmitChangeData> back) {
        super(back);
        this.id = id;
        this.mtype = mtype;
    }

    @Override
    protected SubmitChangeData parser(JSONObject o) throws Exception {
        // Maps the JSONObject directly, without turning it into a string first.
        return GsonUtils.parseJSON(o, SubmitChangeData.class);
    }
}
