/*
 * Hosts MapLocation1Fragment in the fl_content container and binds it to a MapLocation1Presenter
 * backed by a StartLoactionModel. The fragment is looked up by its class's simple name, so a
 * recreated activity keeps the restored instance.
 */
package com.belrivel.conveniencenet.activitys;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.StartLoactionModel;
import com.belrivel.conveniencenet.fragments.mvpfragments.locationfragments.MapLocation1Fragment;
import com.belrivel.conveniencenet.presenters.MapLocation1Presenter;
import com.belrivel.conveniencenet.utils.ActivityUtils;

public class MapLocationTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location_text);
    }

    @Override
    public void initViews(View view) {
        FragmentManager manager = getFragmentManager();
        MapLocation1Fragment mapLocation1Fragment = (MapLocation1Fragment) manager.findFragmentByTag(MapLocation1Fragment.class.getSimpleName());
        // After recreation the restored fragment is reused instead of adding a new instance, also
        // when MapLocation2Fragment has replaced it in fl_content and it waits on the back stack.
        if (mapLocation1Fragment == null) {
            mapLocation1Fragment = new MapLocation1Fragment();
            ActivityUtils.addFragmentToActivity(manager, mapLocation1Fragment, R.id.fl_content);
        }
        // A new presenter is built on every initViews call, including after recreation, and is
        // bound to whichever fragment instance was found or created.
        new MapLocation1Presenter(mapLocation1Fragment, StartLoactionModel.newInstance());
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
