/*
 * Welcome screen that only supplies fragment_welcome as its layout; view setup, business logic and
 * click handling are left empty.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.content.Context;
import android.view.View;

import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;

/**
 * 欢迎界面
 * 适用于com.belrivel.conveniencenet.fragments.simplefragments包下
 */

public class WelcomeFragment extends BaseFragment {


    @Override
    public int bindLayout() {
        return R.layout.fragment_welcome;
    }

    @Override
    public void initViews(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
