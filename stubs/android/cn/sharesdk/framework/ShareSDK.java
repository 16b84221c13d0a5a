package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry class (share service, not rebuilt here): initSDK does nothing,
 * and every platform name gives a Platform whose shares fail as with no WeChat app installed.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
