package com.belrivel.conveniencenet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the web page screens. The subclass layout holds a WebView with the id wv_base; the
 * subclass calls setUrl after setContentView, and gets the page title through setTitleText.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView webView;

    /**
     * 网页标题加载完成后回调，子类决定是否显示
     *
     * @param title 网页标题
     */
    public abstract void setTitleText(String title);

    @Override
    public void initParms(Bundle bundle) {

    }

    @Override
    public void initViews(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.wv_base);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 链接在当前页面内打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View view) {

    }

    /**
     * 加载网页
     *
     * @param url 网页地址
     */
    public void setUrl(String url) {
        $Log(TAG + "--> setUrl : " + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
