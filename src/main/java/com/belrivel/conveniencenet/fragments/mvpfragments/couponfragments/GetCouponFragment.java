/*
 * Hosts a tabbed ViewPager whose pages are CouponInFragment instances, one per entry of the
 * coupontab string array, each given its position as the int "type" argument. The adapter records
 * every page it instantiates in fragments by position, and onPageSelected uses that list to call
 * initDatas on the page that becomes current. stringArray must be loaded before the adapter is
 * set, because getCount and the tab titles read it.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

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
        // Keeps up to three pages on each side of the current one attached, so switching between
        // the tabs does not rebuild them.
        couponVP.setOffscreenPageLimit(3);
        stringArray = getResources().getStringArray(R.array.coupontab);
        couponVP.setAdapter(new ConponFragmentAdapter(getChildFragmentManager()));
        couponVP.addOnPageChangeListener(this);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tl_match);
        // The tab titles come from the adapter's getPageTitle.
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
        // Nothing can be refreshed before the adapter has instantiated a page. fragments is indexed
        // by page position.
        if (position < fragments.size() && fragments.get(position) != null) {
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

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
         * position. A restored fragment keeps the arguments it was created with.
         */
        @Override
        public Fragment getItem(int position) {
            CouponInFragment fragment = new CouponInFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CouponInFragment fragment = (CouponInFragment) super.instantiateItem(container, position);
            // Each created or restored page is recorded so onPageSelected can reach it by index.
            while (fragments.size() <= position) {
                // Padding with nulls keeps indexes aligned when a higher page is created first.
                // For example, instantiating position 2 on an empty list gives [null, null,
                // fragment].
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The number of pages always equals the number of tab titles.
            return stringArray.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return stringArray[position];
        }
    }
}
