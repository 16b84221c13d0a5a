/*
 * Hosts a ViewPager of PublishInFragment pages, one for each entry of the publishtab string array,
 * with a SlidingTabLayout bound to the pager. Each page gets its own position as its "type"
 * argument. instantiateItem records every page it creates or reuses in the fragments list by
 * position. onPageSelected uses that list to make the selected page load its data. Page 0 loads
 * itself in its own initViews.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.publishfragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.presenters.SubmitPresenter;

import java.util.ArrayList;
import java.util.List;

public class MinePublishFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private String[] tabTitle;

    private SubmitPresenter submitPresenter;

    private SlidingTabLayout tabLayout;
    
    private final static String SUBMIT_TAG = "SUBMIT_TAG";
    
    /**
     * Indexed by page position. Slots not yet instantiated hold null, which onPageSelected checks
     * before calling.
     */
    private List<PublishInFragment> fragments = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine_publish;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initViews(View view) {
        ViewPager vp_pub = (ViewPager) view.findViewById(R.id.vp_publish);
        
        // Keeps up to two pages on each side of the current one attached instead of destroyed.
        vp_pub.setOffscreenPageLimit(2);

        tabTitle = getResources().getStringArray(R.array.publishtab);

        // The adapter is set before setViewPager because the tab strip takes its titles from the
        // adapter's getPageTitle.
        vp_pub.setAdapter(new PublishFragmentAdapter(getFragmentManager()));

        vp_pub.addOnPageChangeListener(this);
        
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.mine_publish_head);

        tabLayout.setViewPager(vp_pub);
        
    }

    @Override
    public void doBusiness(Context mContext) {
        
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("pppppppppp", position + "");
    }

    @Override
    public void onPageSelected(int position) {
        // Indexes fragments by page position, as recorded by instantiateItem. The
        // position is passed as the tab's type string.
        if (position < fragments.size() && fragments.get(position) != null) {
            // Example: selecting the second tab passes "1", which PublishInFragment.initData sends
            // to its non-"0" branch.
            fragments.get(position).initData(String.valueOf(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

   
    class PublishFragmentAdapter extends FragmentPagerAdapter {

        public PublishFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The type argument is the position as a string, for example "0" for the first tab.
            // PublishInFragment.initViews reads it back.
            PublishInFragment fragment = new PublishInFragment();
            Bundle b = new Bundle();
            b.putString("type", String.valueOf(position));
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Recorded so onPageSelected can reach the page, whether new or reused from the cache.
            PublishInFragment fragment = (PublishInFragment) super.instantiateItem(container, position);
            // Pads with nulls so that set can target the position. For example, a list of size 1
            // grows to size 3 before set(2, fragment).
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count equals the number of tab titles, so the string array fixes how many pages
            // exist.
            return tabTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }
    }
}
