/*
 * Hosts a GetCouponFragment in the fl_conpon_layout container under the title from
 * getcoupon_text_title; the other BaseActivity hooks are left empty.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments.GetCouponFragment;
import com.belrivel.conveniencenet.utils.ActivityUtils;

public class GetCouponActivity extends BaseActivity {

    public static final String TYPE = "Getcoupon";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcoupon);
        setTitle(getString(R.string.getcoupon_text_title));
    }


    @Override
    public void initViews(View view) {
        GetCouponFragment fragment = new GetCouponFragment();
        FragmentManager fragmentManager = getFragmentManager();
        // Adds the fragment only if the container is empty, for example when the FragmentManager
        // has not already restored one, so a second copy is never stacked on top.
        if (fragmentManager.findFragmentById(R.id.fl_conpon_layout)==null){
            ActivityUtils.addFragmentToActivity(fragmentManager,fragment,R.id.fl_conpon_layout);
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
