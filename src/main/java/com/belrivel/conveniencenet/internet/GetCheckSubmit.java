/*
 * Asks the server whether this member has already submitted a publish at the given time, and reads
 * the answer as SimpleData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 检查重复提交接口
 * uid:会员id
 * time:发布时间
 */
@HttpInlet("/index.php/api/config/check_issue")
public class GetCheckSubmit extends BaseAsyGet<SimpleData> {
    public String uid;
    public String time;

    public GetCheckSubmit(String uid, String time, AsyCallBack<SimpleData> b) {
        super(b);
        this.uid = uid;
        this.time = time;
    }

    @Override
    protected SimpleData parser(JSONObject o) throws Exception {

        // Passes the JSONObject itself to GsonUtils rather than its string form, unlike most
        // requests in this package.
        return GsonUtils.parseJSON(o, SimpleData.class);
    }

}
