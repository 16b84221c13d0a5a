/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.belrivel.conveniencenet;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrivel.conveniencenet.permission" +
                ".JPUSH_MESSAGE";
    }
}
