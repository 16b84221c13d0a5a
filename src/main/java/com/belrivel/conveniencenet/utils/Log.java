/*
 * Wraps android.util.Log so that d, i and e print only when BaseApplication.isDebug is true. Each
 * level has three overloads: one takes the class's simple name as tag, one uses the default tag
 * "ConvenienceNet", and both forward to the explicit-tag form that writes.
 */
package com.belrivel.conveniencenet.utils;

import com.belrivel.conveniencenet.BaseApplication;

public class Log {
    public static <T> void d(Class<T> t, String v){
        // getSimpleName returns an empty string for anonymous classes, so they log with an empty
        // tag.
        d(t.getSimpleName(),v);
    }

    public static void d(String v){
        d("ConvenienceNet",v);
    }

    public static void d(String tag, String v){
        if(BaseApplication.isDebug){
            android.util.Log.d(tag,v);
        }
    }

    public static <T> void i(Class<T> t, String v){
        i(t.getSimpleName(),v);
    }

    public static void i(String v){
        i("ConvenienceNet",v);
    }

    public static void i(String tag, String v){
        if(BaseApplication.isDebug){
        android.util.Log.i(tag,v);
        }
    }

    public static <T> void e(Class<T> t, String v){
        e(t.getSimpleName(),v);
    }

    public static void e(String v){
        e("ConvenienceNet",v);
    }

    public static void e(String tag, String v){
        if(BaseApplication.isDebug){
            android.util.Log.e(tag,v);
        }
    }
}
