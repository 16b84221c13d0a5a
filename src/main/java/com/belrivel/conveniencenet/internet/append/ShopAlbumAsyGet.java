/*
 * Requests one page of a shop's album by jid. parser returns a ShopAlbumBean built from the whole
 * reply on code 200; otherwise it stores the server message in TOAST and returns null.
 */
package com.belrivel.conveniencenet.internet.append;

import android.util.Log;

import com.google.gson.Gson;
import com.belrivel.conveniencenet.bean.appendbeans.ShopAlbumBean;
import com.belrivel.conveniencenet.internet.BaseAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//店铺相册
@HttpInlet("/index.php/api/new_plate/shop_album")
public class ShopAlbumAsyGet extends BaseAsyGet<ShopAlbumBean> {

    public String jid;
    /**
     * page is stored exactly as given, with no check in this class.
     */
    public int page;

    public ShopAlbumAsyGet(String jid, int page, AsyCallBack<ShopAlbumBean> back) {
        super(back);
        this.jid = jid;
        this.page = page;
    }

    @Override
    protected ShopAlbumBean parser(JSONObject t) {
        ShopAlbumBean shopAlbum = null;
        if (t.optString("code").equals("200")) {
            Log.e("ShopAlbumAsyGet", t.toString());
            String j = t.toString();
            Gson gson = new Gson();
            // Gson reads the full reply, code and message included, so ShopAlbumBean is matched
            // against the reply's top-level keys rather than a nested object.
            shopAlbum = gson.fromJson(j, ShopAlbumBean.class);
        } else {
            TOAST = t.optString("message");
        }
        return shopAlbum;
    }
}
