/*
 * Loads a user's message-center entries and parses them into MessageCenterBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.MessageCenterBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 消息中心
 */
@HttpInlet("/index.php/api/config/msg_center")
public class GetMessageCenter extends BaseAsyGet<MessageCenterBean> {
   /**
    * The user id given to the constructor, stored without any check.
    */
   public String uid;

    public GetMessageCenter(String uid ,AsyCallBack<MessageCenterBean> callBack) {
        super(callBack);
        this.uid =uid;
    }

    @Override
    protected MessageCenterBean parser(JSONObject jsonObject) throws Exception {
        // Converts the reply to text and maps it onto the bean with Gson.
        return GsonUtils.parseJSON(jsonObject.toString(), MessageCenterBean.class);
    }
}
