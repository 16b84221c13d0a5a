/*
 * Account-and-security menu that maps each of its two rows to one screen: the phone row opens
 * ChangePhoneActivity and the password row opens ChangePasswordActivity.
 */
package com.belrivel.conveniencenet.activitys.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;

/**
 * 账号与安全
 */

public class AccountSecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        setTitle(getResources().getString(R.string.account_text_title));
    }

    @Override
    public void initViews(View view) {
        // Both rows report their clicks to this activity, and widgetClick resolves them by view
        // id.
        view.findViewById(R.id.rl_account_bangdingshouji).setOnClickListener(this);
        view.findViewById(R.id.rl_account_xiugaimima).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // The intent stays null for any other id, so the null check below skips startActivity for
        // those clicks.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_account_bangdingshouji:
                intent = new Intent(this, ChangePhoneActivity.class);
                break;
            case R.id.rl_account_xiugaimima:
                intent = new Intent(this, ChangePasswordActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
