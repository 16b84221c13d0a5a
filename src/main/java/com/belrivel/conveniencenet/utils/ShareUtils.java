package com.belrivel.conveniencenet.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

/**
 * @describe 分享
 * Shares a link through OnekeyShare, the way ShareBottomSheet does, but with no platform chosen,
 * so OnekeyShare offers its own platform list. img is a path on the share image host, as in
 * ShareBottomSheet. Success and failure are shown as toasts, a cancel is only logged.
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";

    public static void showShare(final Activity activity, String url, String title, String content, String img) {
        // The share answer may come after the screen is gone, and needs a context for its toast.
        if (activity == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "分享成功");
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, "分享失败");
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d(TAG, "分享取消");
            }
        });
        oks.setUrl(url);
        oks.setTitle(title);
        oks.setText(content);
        oks.setImageUrl("http://www.shareimages.example/" + img);
        oks.show(activity);
    }
}
