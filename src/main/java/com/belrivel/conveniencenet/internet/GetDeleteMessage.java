/*
 * POSTs a message deletion. The member id goes in uid, and the message is described in param as a
 * JSON array that holds one object with id and mtype.
 */
package com.belrivel.conveniencenet.internet;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除消息
 */
@HttpInlet("/index.php/api/config/msg_del")
public class GetDeleteMessage extends BaseAsyPost<SimpleData> {
    public String uid;
    public String param;

    public GetDeleteMessage(String uid, String id, String mtype, AsyCallBack<SimpleData> b) {
        super(b);
        this.uid = uid;

        // Adds the square brackets around the single Gson object by hand; for example, id "5" and
        // mtype "2" give [{"id":"5","mtype":"2"}]. Gson's default settings leave out a field whose
        // value is null.
        param = "[" + new Gson().toJson(new Params(id,mtype))+ "]";

    }

    @Override
    protected SimpleData parser(JSONObject o) throws Exception {
        return GsonUtils.parseJSON(o.toString(), SimpleData.class);
    }

    /**
     * Serialized by Gson in the constructor, so its field names id and mtype become the JSON keys.
     */
    private class Params {
        private String id;
        private String mtype;
        public Params(String id,String mtype){
            this.id=id;
            this.mtype=mtype;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }
    }

}
