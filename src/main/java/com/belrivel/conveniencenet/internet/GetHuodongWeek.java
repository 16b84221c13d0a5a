/*
 * Checks a shop's activity for a given id through the check_action endpoint, sending the current
 * time with it, and parses the reply into HuodongWeekBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.HuodongWeekBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/users/check_action")
public class GetHuodongWeek extends BaseAsyGet<HuodongWeekBean> {
    public String jid,time;


    /**
     * The timestamp is fixed when the object is built, not when it is sent. Integer division
     * truncates it, so 12345678 ms becomes "12345".
     */
    public GetHuodongWeek(String jid,AsyCallBack<HuodongWeekBean> callBack) {
        super(callBack);
        this.jid = jid;
        // 当前时间，单位秒
        this.time = String.valueOf(System.currentTimeMillis()/1000);
    }

    @Override
    protected HuodongWeekBean parser(JSONObject jsonObject) throws Exception {

        return GsonUtils.parseJSON(jsonObject.toString(), HuodongWeekBean.class);

    }
}
