/*
 * Base POST request bound to the same API server; endpoint classes extend it with an @HttpInlet
 * path and a parser.
 */
package com.belrivel.conveniencenet.internet;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPost;
import com.zcx.helper.http.note.HttpServer;

@HttpServer("http://www.api-server.example/")
public class BaseAsyPost<T> extends AsyPost<T> {
    public BaseAsyPost(AsyCallBack<T> back) {
        super(back);
    }
}
