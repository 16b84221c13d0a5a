/** Stand-in for the maker's HTTP callback (written from the app's callers): AsyGet/AsyPost call these on the main thread; all do nothing here. */
package com.zcx.helper.http;

public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
