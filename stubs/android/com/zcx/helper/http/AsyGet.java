/**
 * Stand-in for the maker's GET request base (written from the app's callers): subclasses carry
 * @HttpInlet, public String/int fields as parameters, and a parser; execute sends them
 * (GET: the fields go in the query string) through HttpTask.
 */
package com.zcx.helper.http;

import android.content.Context;

import org.json.JSONObject;

public class AsyGet<T> {

    /** Set by parsers to the server's message; handed to the callbacks. */
    protected String TOAST;

    private final AsyCallBack<T> back;

    public AsyGet(AsyCallBack<T> back) {
        this.back = back;
    }

    /** Turns the response into a result; null means failure, with TOAST as the reason. */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    public void execute(Context context) {
        new HttpTask<T>(this, false, back) {
            @Override
            T parse(JSONObject json) throws Exception {
                return parser(json);
            }

            @Override
            String toast() {
                return TOAST;
            }
        }.start();
    }
}
