/*
 * Posts a renewal request with a franchisee id, join time and renewal amount to the shop renewal
 * path. It maps the JSON reply onto a XuFeiBean. The constructor fills the public fields and
 * passes the callback to BaseAsyPost.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.XuFeiBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/shop/renewal")
public class PostXuFei extends BaseAsyPost<XuFeiBean>{

    public String jid;//加盟商id
    public String join_time;//加盟时间
    /**
     * Kept as a String, so no number parsing, rounding or formatting happens on this side.
     */
    public String order_money;//续费金额


    public PostXuFei(String jid, String join_time, String order_money,AsyCallBack<XuFeiBean> callBack) {
        super(callBack);
        this.jid = jid;
        this.join_time = join_time;
        this.order_money = order_money;
    }

    @Override
    protected XuFeiBean parser(JSONObject t) throws Exception {
        String s = t.toString();
        XuFeiBean xuFeiBean = GsonUtils.parseJSON(s, XuFeiBean.class);
        return xuFeiBean;
    }
}
