/*
 * Loads the user's own shop from the ownshop endpoint and parses it into MineShopBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.MineShopBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我的店铺
 */
@HttpInlet("/index.php/api/users/ownshop")
public class GetMineShop extends BaseAsyGet<MineShopBean> {
   /**
    * The user id given to the constructor.
    */
   public String uid;

    public GetMineShop(String uid , AsyCallBack<MineShopBean> callBack) {
        super(callBack);
        this.uid = uid;
    }

    @Override
    protected MineShopBean parser(JSONObject jsonObject) throws Exception {
        // Converts the reply to text before Gson maps it.
        return GsonUtils.parseJSON(jsonObject.toString(), MineShopBean.class);
    }
}
