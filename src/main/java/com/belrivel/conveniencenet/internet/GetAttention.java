/*
 * Requests the items a member follows, filtered by keyword and city, and parses the response into
 * an AttentionBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.AttentionBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//我的关注
@HttpInlet("/index.php/api/users/ownattention")
public class GetAttention extends BaseAsyGet<AttentionBean> {


    public GetAttention(String uid, String keyword, String cityid, AsyCallBack<AttentionBean> back) {
        super(back);
        this.uid=uid;
        this.keyword=keyword;
        // The cityid argument is stored as city_id. All three values are strings, although the
        // field notes mark uid and city_id as int.
        this.city_id=cityid;
    }

    public String  uid ;//	int	会员id
    public String  keyword ;//	string	关键字
    public String  city_id ;//	int	城市id

    @Override
    protected AttentionBean parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), AttentionBean.class);
    }
}
