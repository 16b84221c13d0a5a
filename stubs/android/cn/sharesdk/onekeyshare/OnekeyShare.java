package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's OnekeyShare (share service, not rebuilt here): show() shares the given
 * content straight to the chosen platform (or, with none chosen, to the only kind there is,
 * WeChat), so, with no WeChat app installed, the callback gets onError on the main thread. No
 * platform menu is shown.
 */
public class OnekeyShare {

    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private PlatformActionListener mCallback;
    private String mPlatform;

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void setUrl(String url) {
        mParams.setUrl(url);
    }

    public void setTitle(String title) {
        mParams.setTitle(title);
    }

    public void setText(String text) {
        mParams.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        mParams.setImageUrl(imageUrl);
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(mPlatform);
        platform.setPlatformActionListener(mCallback);
        platform.share(mParams);
    }
}
