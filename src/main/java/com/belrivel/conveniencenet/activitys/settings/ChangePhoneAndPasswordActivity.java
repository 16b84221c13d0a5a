/*
 * Shows a fixed web page inside a custom toolbar. onCreate sets the layout, titles the toolbar
 * with a fixed text, adds a back arrow that finishes the activity, and passes a fixed address to
 * setUrl from BaseWebActivity.
 */
package com.belrivel.conveniencenet.activitys.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseWebActivity;
import com.belrivel.conveniencenet.R;

/**
 * 公司简介网页
 */

public class ChangePhoneAndPasswordActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_and_password);
        // The toolbar is looked up after setContentView, since findViewById only finds views in
        // the layout that is already set.
        initToolbar();
        setUrl("http://www.app.example/index.php/api/config/help_center?type=1");
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_base);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText("公司简介");
        toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Empty override, so any title handed to setTitleText is ignored and the toolbar keeps the
     * text set in initToolbar.
     */
    @Override
    public void setTitleText(String title) {
    }
}
