/*
 * Posts a user_refund request carrying order, user, shop, content text and mobile number. parser
 * returns the server message when the code is 200; otherwise it sets TOAST to that message and
 * returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.belrivel.conveniencenet.internet.BaseAsyPost;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 退款申请
@HttpInlet("/index.php/api/new_plate/user_refund")
public class UserRefundAsyPost extends BaseAsyPost {

    public String order_id;
    public String user_id;
    public String shop_id;
    public String content;
    public String mobile;

    public UserRefundAsyPost(String order_id, String user_id, String shop_id, String content, String mobile, AsyCallBack<String> back) {
        super(back);
        this.order_id = order_id;
        this.user_id = user_id;
        this.shop_id = shop_id;
        this.content = content;
        this.mobile = mobile;
    }

    @Override
    protected String parser(JSONObject t) {
        String userRefundBean = null;
        // Every reply is logged before the code check.
        Log.e("UserRefundAsyPost", t.toString());
        if (t.optString("code").equals("200")) {
            // For example, {"code":"200","message":"ok"} returns "ok". If message is absent, the
            // result is an empty string, not null.
            userRefundBean = t.optString("message");
        } else {
            TOAST = t.optString("message");
        }
        return userRefundBean;
    }
}
