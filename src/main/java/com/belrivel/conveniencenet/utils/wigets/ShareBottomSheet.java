/*
 * Bottom-sheet dialog built from layout_share, with two WeChat share targets and a cancel button.
 * Tapping a target starts a ShareSDK OnekeyShare for that platform, using the URL, title, text and
 * image from NewShareDatas, and then closes the sheet. The shared platformActionListener reports
 * the result by log and toast. showShare reads newShareDatas, which only the constructor taking
 * NewShareDatas sets, so a sheet built with that constructor is the one that can share.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.HashMap;

public class ShareBottomSheet extends BottomSheetDialog implements View.OnClickListener {

    private static final String TAG = "ShareBottomSheet";
    /**
     * Kept as fields after initViews; both route their clicks to this class's onClick.
     */
    private View rlFriends;
    private View rlDongtai;
    /**
     * Read only in showShare, when a target is tapped, so it may be set after initViews.
     */
    private NewShareDatas newShareDatas;

    /**
     * Cancels this dialog on any intent it is given.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShareBottomSheet.this.cancel();
        }
    };
    /**
     * One callback for every share started here: success logs, toasts and cancels the sheet, an
     * error logs and toasts, and a user cancel only logs.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.d(TAG, "分享成功");
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
            cancel();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.d(TAG, "分享失败");
            Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.d(TAG, "分享取消");
        }
    };

    /**
     * Builds the views with the given theme but stores no share data.
     */
    public ShareBottomSheet(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * initViews runs before the data is stored, which is fine because nothing reads newShareDatas
     * until a click.
     */
    public ShareBottomSheet(@NonNull Context context, NewShareDatas newShareDatas) {
        super(context);
        initViews(context);
        this.newShareDatas = newShareDatas;

    }

    /**
     * This is the only constructor here that calls ShareSDK.initSDK before building the views.
     */
    protected ShareBottomSheet(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        ShareSDK.initSDK(context);
        initViews(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only defers to BottomSheetDialog; it exists as a single point to hook closing.
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * All three clickable views in the inflated layout use this dialog as their listener, and the
     * layout becomes the sheet's content.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        ViewUtils.loadView(context, view);
        rlFriends = view.findViewById(R.id.rl_friends);
        rlFriends.setOnClickListener(this);
        rlDongtai = view.findViewById(R.id.rl_dongtai);
        rlDongtai.setOnClickListener(this);
        view.findViewById(R.id.bn_cancelshare).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Each share target starts the share and then cancels the sheet at once; OnekeyShare shows
        // its UI with getContext(), not inside the sheet.
        switch (v.getId()) {
            case R.id.rl_friends:
                Log.d(TAG, "好友");
                showShare(Wechat.NAME);
                cancel();
                break;
            case R.id.rl_dongtai:
                Log.d(TAG, "朋友圈");
                showShare(WechatMoments.NAME);
                cancel();
                break;
            case R.id.bn_cancelshare:
                cancel();
                break;
        }
    }

    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.setCallback(platformActionListener);

        // Each value passes from NewShareDatas to OnekeyShare unchanged except the image, which is
        // built below.
        oks.setUrl(newShareDatas.getUrl());

        oks.setTitle(newShareDatas.getTitle());
        oks.setText(newShareDatas.getText());
        // The image URL is a fixed host followed by picurl, so picurl must be a path relative to
        // that host, e.g. "a/b.jpg" is appended directly after the host's trailing slash.
        oks.setImageUrl("http://www.shareimages.example/" + newShareDatas.getPicurl());

        // 指定平台时直接分享到该平台
        if (platform != null) {
            // onClick always passes a platform name, so from this class the share always targets
            // one platform.
            oks.setPlatform(platform);
        }
        oks.show(getContext());
    }

    /**
     * Plain holder for the four share values; the setters let a caller change them before a target
     * is tapped.
     */
    public static class NewShareDatas {
        private String url;
        private String picurl;
        private String title;
        private String text;

        public NewShareDatas(String url, String picurl, String title, String text) {
            this.url = url;
            this.picurl = picurl;
            this.title = title;
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "NewShareDatas{" +
                    "url='" + url + '\'' +
                    ", picurl='" + picurl + '\'' +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

}
