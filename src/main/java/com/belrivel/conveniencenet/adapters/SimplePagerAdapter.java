/*
 * Pager for second-level columns, with one SimpleListFragment per title. Each page gets the full
 * type list and a "title,position" key. instantiateItem records each page in an array, and the
 * page-change listener calls loadDatas on the page that gets selected.
 */
package com.belrivel.conveniencenet.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级栏目的分页：每个标题一页SimpleListFragment，页内以"标题,序号"取出对应栏目。
 * 序号0的页创建时自己加载，其余页在被选中时由这里调用loadDatas加载
 */

public class SimplePagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final ArrayList<IndexColumnSecondData.TypeBean> types;
    /**
     * Indexed by position and filled only in instantiateItem; a slot stays null until its page is
     * created, and selecting such a page loads nothing.
     */
    private final SimpleListFragment[] pages;

    /**
     * @param viewPager 使用本适配器的ViewPager，选中某页时加载该页
     */
    public SimplePagerAdapter(FragmentManager fm, String[] titles, List<IndexColumnSecondData.TypeBean> types, ViewPager viewPager) {
        super(fm);
        this.titles = titles;
        // SimpleListFragment要求ArrayList
        this.types = new ArrayList<>(types);
        // Sized to titles, so positions follow titles and not the length of types.
        this.pages = new SimpleListFragment[titles.length];
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pages[position] != null) {
                    pages[position].loadDatas();
                }
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter gives back an existing fragment when the manager already holds it,
        // so restored pages are recorded here too, not only those from getItem.
        Object page = super.instantiateItem(container, position);
        pages[position] = (SimpleListFragment) page;
        return page;
    }

    @Override
    public Fragment getItem(int position) {
        // The page key joins title and position, for example "Food" at position 2 gives "Food,2".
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
