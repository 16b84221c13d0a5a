/*
 * Posts a ticket_list query with coordinates, city and page. parser logs the raw reply, then maps
 * a code-200 reply to a TicketListBean; otherwise it stores the message in TOAST and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.TicketListBean;
import com.belrivel.conveniencenet.internet.BaseAsyPost;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/index.php/api/new_plate/ticket_list")
public class TicketListAsyPost extends BaseAsyPost {

    /**
     * These empty-string defaults are always overwritten by the constructor, which may store null
     * in their place.
     */
    public String lng = "";
    public String lat = "";
    public String city_id = "";
    public int page;

    public TicketListAsyPost(String lng, String lat, String city_id, int page, AsyCallBack<TicketListBean> back) {
        super(back);
        this.lng = lng;
        this.lat = lat;
        this.city_id = city_id;
        this.page = page;
    }

    /**
     * parser is declared to return TicketListBean, matching the callback type given to the
     * constructor.
     */
    @Override
    protected TicketListBean parser(JSONObject t) {
        Log.e("TicketListAsyPost", t.toString());
        TicketListBean ticketListBean = null;
        if (t.optString("code").equals("200")) {
            String j = t.toString();
            Gson gson = new Gson();
            ticketListBean = gson.fromJson(j, TicketListBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return ticketListBean;
    }
}
