/*
 * Requests the user_feedback entries for jid. parser maps a code-200 reply to a FeedbackBean;
 * otherwise it stores the server message in TOAST and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.FeedbackBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//用户投诉反馈 查看
@HttpInlet("/index.php/api/new_plate/user_feedback")
public class UserFeedbackAsyGet extends BaseAsyGet<FeedbackBean> {

    public String jid;

    public UserFeedbackAsyGet(String jid, AsyCallBack<FeedbackBean> back) {
        super(back);
        this.jid = jid;
    }

    @Override
    protected FeedbackBean parser(JSONObject t) {
        FeedbackBean userFeedback = null;
        if (t.optString("code").equals("200")) {
            // Only successful replies are logged.
            Log.e("UserFeedbackAsyGet", t.toString());
            String j = t.toString();
            Gson gson = new Gson();
            // A new Gson is built on each call, and the whole reply object, not a nested part, is
            // mapped.
            userFeedback = gson.fromJson(j, FeedbackBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return userFeedback;
    }
}
