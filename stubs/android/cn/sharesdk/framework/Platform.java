package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ShareSDK's Platform (share service, not rebuilt here). Every target here is WeChat,
 * and no WeChat app is installed on this device, so share() answers as ShareSDK does then:
 * onError(platform, ACTION_SHARE, an exception saying the WeChat client is missing), posted to the
 * main thread. Nothing is sent anywhere.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private PlatformActionListener mListener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, ACTION_SHARE,
                        new Exception("WechatClientNotExistException: the WeChat client is not installed"));
            }
        });
    }

    /** What to share. The values are kept but never sent. */
    public static class ShareParams {
        private String mTitle;
        private String mText;
        private String mUrl;
        private String mImageUrl;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }
    }
}
