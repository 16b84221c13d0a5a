/*
 * Fetches a shop's activities for an id from the shop_action endpoint and parses them into
 * MineShopActivityBean.
 */
package com.belrivel.conveniencenet.internet;

import android.util.Log;

import com.belrivel.conveniencenet.data.model.internetbeans.MineShopActivityBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/users/shop_action")
public class GetMineShopActivity extends BaseAsyGet<MineShopActivityBean> {
   /**
    * Held as an int here, while GetHuodongWeek and GetPublishCoupon keep their jid as a String.
    */
   public int jid;

    public GetMineShopActivity(int jid, AsyCallBack<MineShopActivityBean> callBack) {
        super(callBack);
        this.jid = jid;
    }

    @Override
    protected MineShopActivityBean parser(JSONObject jsonObject) throws Exception {
        // Logs the raw reply at error level with Android's Log before parsing.
        Log.e("GetMineShopActivity",jsonObject.toString());
        return GsonUtils.parseJSON(jsonObject.toString(),MineShopActivityBean.class);

    }
}
