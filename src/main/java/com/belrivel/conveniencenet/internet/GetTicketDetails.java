/*
 * Fetches a coupon's details for the given uid and tid and returns them as TicketDetailsData.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.TicketDetailsData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 优惠券详情
 */
@HttpInlet("/index.php/api/module/ticketdetails")
public class GetTicketDetails extends BaseAsyGet<TicketDetailsData>{

    /**
     * Stored unchanged. Here tid is a string, while GetTicketNum takes it as an int.
     */
    public String uid,tid;




    public GetTicketDetails(String uid,String tid,AsyCallBack<TicketDetailsData> back){
        super(back);
        this.uid = uid;
        this.tid = tid;

    }


    /**
     * Turns the response into text and parses it into TicketDetailsData.
     */
    @Override
    protected TicketDetailsData parser(JSONObject jsonObject) throws Exception {
        TicketDetailsData data = GsonUtils.parseJSON(jsonObject.toString(),TicketDetailsData.class);
        return data;

    }
}
