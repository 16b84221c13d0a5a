/*
 * Store coupon screen. It hosts CouponFragment in fl_content, and tv_coupon_history opens
 * HistoryActivity.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments.CouponFragment;
import com.belrivel.conveniencenet.utils.ActivityUtils;

/**
 * 我的店铺 --》 红包优惠券：显示本店发布的优惠券（CouponFragment），右上角进入历史查询
 */

public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setTitle("红包优惠券");
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.tv_coupon_history).setOnClickListener(this);
        FragmentManager manager = getFragmentManager();
        // Skips adding the fragment when the manager already restored one after recreation, so the
        // list is not duplicated.
        if (manager.findFragmentById(R.id.fl_content) == null) {
            ActivityUtils.addFragmentToActivity(manager, new CouponFragment(), R.id.fl_content);
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // The history screen is opened with no extras, which is how it tells the coupon history
        // apart from other searches.
        if (v.getId() == R.id.tv_coupon_history) {
            // 不带search_type即为优惠券的历史查询
            startActivity(HistoryActivity.class);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
