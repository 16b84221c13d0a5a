/*
 * Lifecycle contract (init, start, stop) for map helpers, with a generic success or failure
 * callback for searches.
 */
package com.belrivel.conveniencenet.gaode;

public interface GaoDeMap {

    public void start();

    public void stop();

    public void init();

    public interface onSearchedResultListener {
        public <T> void successful(T t);

        public void onFailed();
    }
}
