/*
 * Shows a single search-details fragment from a comma-separated extra. initParms stores the
 * SUBMIT_DETAILS_KEY value and sets the title, and doBusiness then adds a SimpleDetailsFragment to
 * the content container unless one with the shared tag already exists.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.utils.Log;

public class SubmitDetailsActivity extends BaseActivity {

    public static final String SUBMIT_DETAILS_KEY = "SUBMIT_DETAILS_KEY";
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_details);
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initParms(Bundle parms) {
        data = parms.getString(SUBMIT_DETAILS_KEY);
        setTitle("搜索详情");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        Fragment fragment = getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
        if (fragment == null) {
            Log.d(TAG + "--> fragment == null");
            // data must hold at least two comma-separated parts; "x,y" passes "x" first and "y"
            // last to SimpleDetailsData, and a value without a comma throws.
            String[] split = data.split(",");
            fragment = SimpleDetailsFragment.newInstance(new SimpleDetailsData(split[0],"搜索详情",split[1]));
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Unlike the property screen, no back-stack entry is recorded, so back does not remove
            // this fragment on its own.
            transaction.setCustomAnimations(
                    R.animator.slide_up,
                    R.animator.slide_down,
                    R.animator.slide_up,
                    R.animator.slide_down
            ).add(R.id.fl_content,fragment,"SIMPLE_DETAILS_KEY").commit();
        }
    }
}
