/*
 * Refreshes one of the user's published items by id and module type, and reads the outcome as
 * SimpleData. It has the same shape as the delete request and differs only in its endpoint path.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我的发布-刷新
 */
@HttpInlet("/index.php/api/users/ownissue_refresh")
public class GetPublishRefresh extends BaseAsyGet<SimpleData> {
   /**
    * Both the item id and its module type are ints, set by the constructor.
    */
   public int id,mtype;

    public GetPublishRefresh(int id, int mtype, AsyCallBack<SimpleData> callBack) {
        super(callBack);
        this.id = id;
        this.mtype = mtype;
    }

    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        // Converts the reply to text before Gson maps it.
        return GsonUtils.parseJSON(jsonObject.toString(), SimpleData.class);
    }
}
