/*
 * Shows a help page from the service in the web screen that BaseWebActivity provides. Above it
 * sits a toolbar with a fixed Chinese title and a back icon that closes the screen.
 */
package com.belrivel.conveniencenet.activitys.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseWebActivity;
import com.belrivel.conveniencenet.R;

public class HelpCouponActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_coupon);
        // This must run after setContentView, because the toolbar and its title view are looked up
        // in that layout.
        initToolbar();
        setUrl("http://www.service-host.example/index.php/api/config/help_center?type=2");
    }

    /**
     * The body is empty, so any title passed in is ignored and the toolbar keeps the text set in
     * initToolbar.
     */
    @Override
    public void setTitleText(String str) {

    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_base);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText("软件使用简介");
        toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon only finishes this activity, which returns the user to the screen
                // below it.
                finish();
            }
        });
    }
}
