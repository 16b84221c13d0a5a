/*
 * Welcome screen that hosts WelcomeFragment in fl_content. Tapping tv_welcome_start opens
 * MainActivity and closes this screen.
 */
package com.belrivel.conveniencenet.activitys;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.fragments.simplefragments.WelcomeFragment;
import com.belrivel.conveniencenet.utils.ActivityUtils;

/**
 * 欢迎页：显示WelcomeFragment，点击"立即体验"进入主页
 */

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.tv_welcome_start).setOnClickListener(this);
        FragmentManager manager = getFragmentManager();
        // After recreation the fragment manager restores the old WelcomeFragment; this check stops
        // a second one being stacked on top of it.
        if (manager.findFragmentById(R.id.fl_content) == null) {
            ActivityUtils.addFragmentToActivity(manager, new WelcomeFragment(), R.id.fl_content);
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.tv_welcome_start) {
            startActivity(MainActivity.class);
            // Finishing removes the welcome screen, so Back from the main screen does not return
            // here.
            finish();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
