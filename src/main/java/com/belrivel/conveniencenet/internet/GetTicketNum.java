/*
 * Asks how many of a coupon have been claimed, keyed by tid, and returns a TicketNum.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.TicketNum;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 优惠券领取情况
 */
@HttpInlet("/index.php/api/config/real_ticket_num")

public class GetTicketNum extends BaseAsyGet<TicketNum> {
    /**
     * Held as an int, unlike the string tid in the other coupon requests, so callers holding a
     * string must convert it first.
     */
    public int tid;
    public GetTicketNum(int tid, AsyCallBack<TicketNum> callBack){
        super(callBack);
        this.tid = tid;
    }
    /**
     * Parses the response text into TicketNum through GsonUtils.
     */
    @Override
    protected TicketNum parser(JSONObject jsonObject) throws Exception {
        TicketNum ticketNum= GsonUtils.parseJSON(jsonObject.toString(),TicketNum.class);
        return ticketNum;
    }
}
