package com.belrivel.conveniencenet.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级栏目的分页：每个标题一页SimpleListFragment，页内以"标题,序号"取出对应栏目
 */

public class SimplePagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final ArrayList<IndexColumnSecondData.TypeBean> types;

    /**
     * @param viewPager 使用本适配器的ViewPager，分页不需要它
     */
    public SimplePagerAdapter(FragmentManager fm, String[] titles, List<IndexColumnSecondData.TypeBean> types, ViewPager viewPager) {
        super(fm);
        this.titles = titles;
        // SimpleListFragment要求ArrayList
        this.types = new ArrayList<>(types);
    }

    @Override
    public Fragment getItem(int position) {
        return SimpleListFragment.newInstance(types, titles[position] + "," + position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
