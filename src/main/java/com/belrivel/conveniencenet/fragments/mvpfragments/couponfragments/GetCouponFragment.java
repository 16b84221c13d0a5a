/*
 * Hosts a tabbed ViewPager of CouponInFragment pages, one per entry of the coupontab string array,
 * with a SlidingTabLayout showing the titles. The adapter creates each page with its position as
 * an int "type" argument and records it in fragments. Selecting a tab calls initDatas(position) on
 * the recorded fragment at that index.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;

import java.util.ArrayList;
import java.util.List;

public class GetCouponFragment extends BaseFragment implements ViewPager.OnPageChangeListener{


    private SlidingTabLayout tabLayout;
    private String[] stringArray;
    private List<CouponInFragment> fragments = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.fragment_get_coupon;
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void initViews(View view) {
        ViewPager couponVP = ((ViewPager) view.findViewById(R.id.vp_coupon));
        // Keeps up to three pages on each side of the current one alive, so they are not destroyed
        // and rebuilt while swiping.
        couponVP.setOffscreenPageLimit(3);
        // Loaded before the adapter is set, since getCount and getPageTitle read it.
        stringArray = getResources().getStringArray(R.array.coupontab);
        couponVP.setAdapter(new ConponFragmentAdapter(getFragmentManager()));
        couponVP.addOnPageChangeListener(this);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tl_match);
        // The pager already has its adapter here, which the tab layout needs to build its tabs
        // from the count and titles.
        tabLayout.setViewPager(couponVP);
    }



    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The size check avoids indexing an empty list before the adapter has created any page.
        if (fragments.size()>0) {
            fragments.get(position).initDatas(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    class ConponFragmentAdapter extends FragmentPagerAdapter {

        public ConponFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CouponInFragment fragment = new CouponInFragment();
            // Each new instance is appended in the order the pager asks for it.
            fragments.add(fragment);
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return stringArray.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return stringArray[position];
        }
    }
}
