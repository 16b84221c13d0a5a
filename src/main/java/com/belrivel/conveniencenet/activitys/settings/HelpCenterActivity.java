/*
 * Shows the help-center menu, a screen with two rows. Tapping one row opens
 * ChangePhoneAndPasswordActivity and tapping the other opens HelpCouponActivity.
 */
package com.belrivel.conveniencenet.activitys.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;

public class HelpCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        // The title is read from a string resource, so it follows the device language.
        setTitle(getResources().getString(R.string.helpcenter_text_title));
    }

    @Override
    public void initViews(View view) {
        // Both rows use this activity as their click listener, and widgetClick tells them apart by
        // view id.
        view.findViewById(R.id.rl_helpcenter_youhuiquanshiyong).setOnClickListener(this);
        view.findViewById(R.id.rl_helpcenter_zhanghu).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        Intent intent = null;
        // Chooses the screen to start from the clicked row's id. The coupon row leads to
        // HelpCouponActivity and the account row leads to ChangePhoneAndPasswordActivity.
        switch (v.getId()) {
            case R.id.rl_helpcenter_zhanghu:
                intent = new Intent(this,ChangePhoneAndPasswordActivity.class);
                break;
            case R.id.rl_helpcenter_youhuiquanshiyong:
                intent = new Intent(this,HelpCouponActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
