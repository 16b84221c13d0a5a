/*
 * Lists what a user has published, filtered by type, from the ownissue endpoint, and parses the
 * list into MinePublishBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.MinePublishBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我的发布
 */
@HttpInlet("/index.php/api/users/ownissue")
public class GetMinePublish extends BaseAsyGet<MinePublishBean> {
   /**
    * These hold the user id and the publication type passed in.
    */
   public String uid,type;

    public GetMinePublish(String uid, String type, AsyCallBack<MinePublishBean> callBack) {
        super(callBack);
        this.uid = uid;
        this.type = type;
    }

    @Override
    protected MinePublishBean parser(JSONObject jsonObject) throws Exception {
        // Converts the reply to text and maps it onto the bean with Gson.
        return GsonUtils.parseJSON(jsonObject.toString(), MinePublishBean.class);
    }
}
