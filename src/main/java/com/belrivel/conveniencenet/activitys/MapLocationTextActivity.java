/*
 * Hosts a MapLocation1Fragment in the fl_content container and binds it to a MapLocation1Presenter
 * backed by a StartLoactionModel; the activity itself handles no clicks, parameters or business
 * logic.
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
        MapLocation1Fragment mapLocation1Fragment = new MapLocation1Fragment();
        FragmentManager manager = getFragmentManager();
        // Adding only when the container is empty avoids stacking a second fragment over one
        // already placed there.
        if (manager.findFragmentById(R.id.fl_content) == null) {
            ActivityUtils.addFragmentToActivity(manager, mapLocation1Fragment, R.id.fl_content);
        }
        // The presenter is built with the new fragment and model and is not kept in a field.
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
