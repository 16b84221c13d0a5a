/*
 * Base GET request bound to the API server through @HttpServer; each endpoint class here extends
 * it with an @HttpInlet path and a parser.
 */
package com.belrivel.conveniencenet.internet;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer("http://www.api-server.example/")
public class BaseAsyGet<T> extends AsyGet<T> {

    public BaseAsyGet(AsyCallBack<T> back) {
        super(back);
    }

}
