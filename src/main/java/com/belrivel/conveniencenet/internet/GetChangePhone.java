/*
 * Binds a new phone number by sending the current number and the new one, and reads the reply as
 * SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 绑定新的手机号
 * mobile=手机号&newmobile=新手机号
 */
@HttpInlet("/index.php/api/config/edit_mobile")
public class GetChangePhone extends BaseAsyGet<SimpleData> {
    public String mobile;
    public String newmobile;

    /**
     * The first argument is the current number and the second is the new one. Both are strings, so
     * swapping them still compiles.
     */
    public GetChangePhone(String mobile, String newmobile, AsyCallBack<SimpleData> b) {
        super(b);
        this.mobile = mobile;
        this.newmobile = newmobile;
    }

    @Override
    protected SimpleData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), SimpleData.class);
    }

}
