/*
 * Hosts one DiscountListFragment as a child in fl_content_attention and installs this layout's
 * toolbar as the activity's action bar. initViews adds the child on first inflation or shows the
 * existing one. reloadDatas forwards a reload to that child, or creates it if absent. stop
 * forwards a stop to it. The shared tag lookup ties these calls to the same child instance.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.fragments.simplefragments.DiscountListFragment;

public class AttentionFragment extends BaseFragment{
    /**
     * Set in onAttach. initViews needs it, so the host must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    private BaseActivity activity;
    private Toolbar toolbar;

    /**
     * The same tag is used by initViews, reloadDatas and stop. Changing it in one place would let
     * a second child list be added.
     */
    private static final String ATTENTION_FRAGMENT_TAG = "ATTENTION_FRAGMENT_TAG";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity)activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into the options menu so that onOptionsItemSelected is called.
        setHasOptionsMenu(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_attention;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    public void reloadDatas() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ATTENTION_FRAGMENT_TAG);
        if (fragment != null) {
            DiscountListFragment discountListFragment = (DiscountListFragment) fragment;
            discountListFragment.reloadDatas();
        } else {
            // This branch runs when initViews has not added the child yet, and creates it with the
            // same arguments initViews uses.
            fragment = DiscountListFragment.newInstance(-1, 4098);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content_attention, fragment, ATTENTION_FRAGMENT_TAG).commit();
        }
    }

    public void stop() {
        // getFragmentManager returns null while the fragment is detached, and stop then does
        // nothing.
        if (getFragmentManager() != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(ATTENTION_FRAGMENT_TAG);
            if (fragment != null) {
                DiscountListFragment discountListFragment = (DiscountListFragment) fragment;
                discountListFragment.stop();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.tb_base);
        activity.setSupportActionBar(toolbar);
        // Clears the toolbar's built-in title so that only the custom title TextView shows text.
        toolbar.setTitle("");
        TextView tv_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        tv_title.setText("优惠券");
        Fragment fragment = null;
        // After recreation the child manager restores the existing child, so this lookup prevents
        // adding a duplicate.
        fragment = getChildFragmentManager().findFragmentByTag(ATTENTION_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = DiscountListFragment.newInstance(-1, 4098);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content_attention, fragment, ATTENTION_FRAGMENT_TAG).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commit();
        }
    }
}
