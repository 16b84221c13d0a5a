/*
 * Shows a full-screen bottom popup that shares a page, described by title, text, link and image,
 * to one of two ShareSDK targets. setDatas must run first: it stores the page in shareParams, dims
 * the host activity and shows the popup. The two clickable rows then hand that same shareParams to
 * showPengyouquan (WechatMoments platform) or showWechat (Wechat platform). Both share paths only
 * log the outcome, and dismissing the popup restores the activity to full opacity.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.HashMap;

public class SharePopWindow extends PopupWindow {

    private static final String TAG = "SharePopWindow";
    private View view;
    private final Activity context;
    /**
     * Filled by setDatas and read by both click handlers; it stays null until setDatas runs.
     */
    private Wechat.ShareParams shareParams;

    public SharePopWindow(Activity context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * Each call builds new params and shows the popup itself over the activity's window.
     */
    public void setDatas(String title, String text, String url, String imgUrl) {
        shareParams = new Wechat.ShareParams();
        backgroundAlpha(context, 0.5f);
        // SHARE_WEBPAGE makes the share a link card built from the title, text, url and image set
        // below.
        shareParams.shareType = Wechat.SHARE_WEBPAGE;
        shareParams.setTitle(title);
        shareParams.setText(text);
        shareParams.setUrl(url);
        shareParams.setImageUrl(imgUrl);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showPengyouquan(Wechat.ShareParams shareParams){
        // The result listener is registered before share is called so it receives this share's
        // outcome; success, error and cancel are only logged.
        Platform monents=ShareSDK.getPlatform(WechatMoments.NAME);

        monents.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d(TAG, "取消分享");
            }
        });
        monents.share(shareParams);
    }

    public void showWechat(Wechat.ShareParams shareParams){
        // Same flow as showPengyouquan, but against the Wechat platform.
        Platform wx=ShareSDK.getPlatform(Wechat.NAME);

        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d(TAG, "分享取消");
            }
        });

        // 执行图文分享
        wx.share(shareParams);
    }

    private void initViews(Activity context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        ViewUtils.loadView(context, view);
        // The friends row goes to the moments platform and the dongtai row to the Wechat platform,
        // both reading the current shareParams at click time.
        view.findViewById(R.id.rl_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopWindow.this.showPengyouquan(shareParams);
            }
        });
        view.findViewById(R.id.rl_dongtai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopWindow.this.showWechat(shareParams);
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key input such as back, which dismisses it and so
        // runs the alpha restore below.
        setFocusable(true);
        setTouchable(true);
        // A fully transparent background keeps the dimmed activity visible around the layout's own
        // content.
        ColorDrawable colorDrawable = new ColorDrawable(0x00FFFFFF);
        setBackgroundDrawable(colorDrawable);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha applied in setDatas whenever the popup closes, by whatever
                // route.
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Sets the activity window's alpha (0.5 dims, 1 restores), and the change takes effect only
     * when the attributes are set back on the window; FLAG_DIM_BEHIND is added on every call,
     * including the restore.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
