/*
 * Shows the details of a push notification. It reads an id string from the start bundle and shows
 * a SimpleDetailsFragment in fl_content, built from the two comma-separated parts of that string.
 */
package com.belrivel.conveniencenet.activitys;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.utils.Log;

/**
 * 极光推送跳转的详情界面
 */
public class JPushDetailsActivity extends BaseActivity {
    /**
     * The bundle key that holds the comma-separated id string, read in initParms.
     */
    public static final String JPUSH_KEY = "JPUSH_KEY";
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_details);
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initParms(Bundle parms) {
        id = parms.getString(JPUSH_KEY);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Looking the fragment up by its tag stops a second copy being added when the framework
        // restores the first one after recreation.
        Fragment fragment = getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
        if (fragment == null) {
            Log.d(TAG + "--> fragment == null");
            // The string needs at least two parts, so "15,news" gives "15" and "news", and one
            // with no comma throws ArrayIndexOutOfBoundsException. id must already be set by
            // initParms.
            String[] split = id.split(",");
            fragment = SimpleDetailsFragment.newInstance(new SimpleDetailsData(split[0], "推送详情", split[1]));

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The order is enter, exit, pop-enter and pop-exit, so the fragment slides up when it
            // is added.
            transaction.setCustomAnimations(R.animator.slide_up
                    , R.animator.slide_down
                    , R.animator.slide_up
                    , R.animator.slide_down).add(R.id.fl_content, fragment, "SIMPLE_DETAILS_KEY").commit();

        }
    }
}
