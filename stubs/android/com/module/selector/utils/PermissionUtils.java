/** Stand-in for the maker's permission helper (written from the app's callers): after a denied permission, a dialog that can open the app's settings page. */
package com.module.selector.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /** label names the permission, e.g. "照相机". */
    public static void authorizationToApp(final Activity activity, String label) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(label + "权限被拒绝，无法使用该功能。请在设置中打开" + label + "权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
