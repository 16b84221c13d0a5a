/*
 * Checks how many of one coupon the user can still claim today. It sends the coupon id and the
 * current timestamp, and parses the reply into a CouponDayBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.CouponDayBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//检查优惠券今天能领取多少张
@HttpInlet("/index.php/api/users/check_ticket")
public class GetCouponDay extends BaseAsyGet<CouponDayBean> {


    public GetCouponDay(String jid, String time, AsyCallBack<CouponDayBean> back) {
        super(back);
        this.jid = jid;
        // The field note asks for the current timestamp, which is passed in as a string.
        this.time = time;
    }

    public String jid;//	int	优惠券id
    public String time;//	int	当前时间戳

    @Override
    protected CouponDayBean parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), CouponDayBean.class);
    }
}
