/*
 * Requests search history for a time window and a jid, and returns it as a SearchHistoryBean. The
 * constructor captures the three values and parser converts the reply.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.SearchHistoryBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 搜索历史
 */
@HttpInlet("/index.php/api/shop/search_history")

public class GetSearchHistory extends BaseAsyGet<SearchHistoryBean> {
    /**
     * All three are plain strings stored unchanged, so their format is whatever the caller
     * supplies.
     */
    public String start_time,end_time,jid;

    public GetSearchHistory(String start_time,String end_time,String jid,AsyCallBack<SearchHistoryBean> asyCallBack){
        super(asyCallBack);
        this.start_time = start_time;
        this.end_time = end_time;
        this.jid = jid;
    }
    /**
     * Turns the response into text before handing it to GsonUtils, unlike the classes here that
     * pass the JSONObject directly.
     */
    @Override
    protected SearchHistoryBean parser(JSONObject jsonObject) throws Exception {
        return GsonUtils.parseJSON(jsonObject.toString(),SearchHistoryBean.class);
    }
}
