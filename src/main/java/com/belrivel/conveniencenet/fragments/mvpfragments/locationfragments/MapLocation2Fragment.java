/*
 * A fragment that only supplies its layout resource to BaseFragment, leaving the click, view setup
 * and business hooks empty, so it shows that static layout and reacts to nothing.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.locationfragments;

import android.content.Context;
import android.view.View;

import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;

public class MapLocation2Fragment extends BaseFragment {


    @Override
    public int bindLayout() {
        return R.layout.fragment_map_location2;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
