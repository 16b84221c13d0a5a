/*
 * Reports a failed payment for the last saved order. The order id and type are read from shared
 * preferences when the object is created, and a shared callback resets both to "-1" once the
 * report succeeds. Code that starts a payment must save ORDER_ID and ORDER_TYPE before this object
 * is constructed.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 支付-失败
 */
@HttpInlet("/index.php/api/shop/order_fail")
public class GetPayFail extends BaseAsyGet<SimpleData> {


    /**
     * This single static callback is shared by every instance. On success it marks the saved order
     * as cleared, so a GetPayFail built afterwards reads "-1" instead of the failed order.
     */
    private static AsyCallBack callBack = new AsyCallBack<SimpleData>() {
        @Override
        public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
            super.onSuccess(toast, type, simpleData);
            BaseApplication.spUtils.putString("ORDER_ID","-1");
            BaseApplication.spUtils.putString("ORDER_TYPE","-1");

            Log.d("simpleData",simpleData.toString());

        }
    };
    /**
     * The preferences are read when each instance is created, and an empty string is used if
     * nothing was saved. Because the read happens at that moment, any later change is not picked
     * up.
     */
    public String out_trade_no = BaseApplication.spUtils.getString("ORDER_ID", "");
    public String type = BaseApplication.spUtils.getString("ORDER_TYPE", "");

    //空参构造器
    public GetPayFail() {
        super(callBack);
    }

    @Override
    protected SimpleData parser(JSONObject jsonObject) throws Exception {
        return GsonUtils.parseJSON(jsonObject.toString(), SimpleData.class);
    }

}
