/*
 * Starts a phone call. With CALL_PHONE granted, it places the call directly through ACTION_CALL;
 * otherwise it opens the dialer with the number filled in through ACTION_DIAL, which needs no
 * permission.
 */
package com.belrivel.conveniencenet.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * 拨打电话：有拨号权限时直接拨出，否则打开拨号盘
 */

public class CallUtils {

    public static void callPhone(Activity activity, String phone) {
        Intent intent;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // The number is appended to tel: as given, so spaces and symbols reach the dialer
            // unchanged.
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        }
        activity.startActivity(intent);
    }
}
