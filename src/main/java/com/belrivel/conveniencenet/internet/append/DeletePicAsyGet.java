/*
 * Asks the delete-picture path to remove the picture with the given id through BaseAsyGet. The
 * result is the server's message text.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除图片
 */
@HttpInlet("/index.php/api/new_plate/delete_pic")
public class DeletePicAsyGet extends BaseAsyGet<String> {

    public String id;

    public DeletePicAsyGet(String id,AsyCallBack<String> callback) {
        super(callback);
        this.id = id;
    }
    /**
     * Success means a "code" that reads "200", which gives the message; otherwise the message goes
     * to TOAST and null is returned, so callers must handle null.
     */
    @Override
    protected String parser(JSONObject object) {
        Log.e("", object.toString());
        String message = null;
        if (object.optString("code").equals("200")) {
            message = object.optString("message");
        } else {
            TOAST = object.optString("message");
        }
        return message;
    }

}
