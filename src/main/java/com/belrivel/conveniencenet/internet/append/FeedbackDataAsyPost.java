/*
 * Posts feedback text together with a franchisee id and a user id through BaseAsyPost. A
 * successful reply is mapped onto a FeedbackresultBean. The constructor fills the three public
 * fields and passes the callback on.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.FeedbackresultBean;
import com.belrivel.conveniencenet.internet.BaseAsyPost;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 反馈
 */

@HttpInlet("/index.php/api/new_plate/feedback_data")
public class FeedbackDataAsyPost extends BaseAsyPost<FeedbackresultBean> {
    public String jid;
    public String uid;
    /**
     * Stored as given; length and emptiness are not checked here.
     */
    public String content;

    public FeedbackDataAsyPost(String jid, String uid, String content, AsyCallBack<FeedbackresultBean> callBack) {
        super(callBack);
        this.jid = jid;
        this.uid = uid;
        this.content = content;
    }

    /**
     * Unlike the other parsers here, this one logs the reply only on success, so failed replies
     * leave no log line and put only their message in TOAST. The result is null then.
     */
    @Override
    protected FeedbackresultBean parser(JSONObject object) {
        FeedbackresultBean bean = null;
        if (object.optString("code").equals("200")) {
            Log.e("FeedbackDataAsyPost",object.toString());
            bean = new Gson().fromJson(object.toString(),FeedbackresultBean.class);
        } else {
            TOAST = object.optString("message");
        }
        return bean;
    }
}
