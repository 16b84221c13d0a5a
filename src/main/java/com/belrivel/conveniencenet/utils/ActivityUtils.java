/*
 * Adds, shows and hides fragments inside one container of an activity. Each fragment is tagged
 * with its class's simple name so that findFragmentByTag can find it again. The overloads that
 * take a list first hide every fragment in that list in one committed transaction, then add or
 * show the target in a second transaction.
 */
package com.belrivel.conveniencenet.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.belrivel.conveniencenet.BaseFragment;

import java.util.List;

public class ActivityUtils {
    public static final String TAG = "ActivityUtils";

    /**
     * All fragments are added in one transaction that is committed once. Two fragments of the same
     * class get the same tag, so a later tag lookup finds only one of them.
     */
    public static void addAllFragmentToActivity(FragmentManager manager, List<BaseFragment> fragments, final int frameId) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (BaseFragment fragment : fragments) {
            transaction.add(frameId, fragment, fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    public static void addFragmentToActivity(FragmentManager manager, Fragment showFragment, final int frameId) {
        Log.d("ActivityUtils--> showFragment = " + showFragment.getClass().getSimpleName());
        int backStackEntryCount = manager.getBackStackEntryCount();
        Log.d(TAG, "backStackEntryCount = " + backStackEntryCount);
        // The lookup is by class name, not by instance. If another fragment of the same class is
        // already attached, that one is shown and showFragment itself is never added.
        Fragment tempFragment = manager.findFragmentByTag(showFragment.getClass().getSimpleName());

        //fragment未存在，需要添加，否则直接显示
        if (tempFragment == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(frameId, showFragment, showFragment.getClass().getSimpleName());
            transaction.commit();
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(tempFragment);
            transaction.commit();
        }
    }

    //隐藏列表中的fragment后将指定fragment加入到Activity
    public static void addFragmentToActivity(FragmentManager manager, Fragment showFragment, final int frameId, List<BaseFragment> list) {
        hideFragment(manager, list);
        addFragmentToActivity(manager, showFragment, frameId);
    }

    //显示指定fragment并隐藏其它
    public static void showFragment(FragmentManager manager, Fragment showFragment, List<BaseFragment> list) {
        Log.d("ActivityUtils--> showFragment = " + showFragment.getClass().getSimpleName());
        hideFragment(manager, list);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.show(showFragment);
        transaction.commit();
    }

    //隐藏所有fragment
    private static void hideFragment(FragmentManager manager, List<BaseFragment> list) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            transaction.hide(list.get(i));
        }
        transaction.commit();
    }
}
