/*
 * Hosts the attention list fragment in a frame layout and closes the soft keyboard when the back
 * key is pressed. The fragment is added only when the frame is empty; parameters, clicks and
 * business setup do nothing here.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.fragments.mvpfragments.attentionfragments.MineAttentionFragment;
import com.belrivel.conveniencenet.utils.ActivityUtils;

public class MineattentionActivity extends BaseActivity {public static final String TYPE = "MineattentionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineattention);
        setTitle(getResources().getString(R.string.attention_text_title));
    }

    @Override
    public void initViews(View view) {
        MineAttentionFragment mineAttentionFragment = new MineAttentionFragment();
        FragmentManager fragmentManager = getFragmentManager();
        // After the activity is recreated, the fragment manager restores the fragment already in
        // the frame; this check keeps a second copy from being added.
        if (fragmentManager.findFragmentById(R.id.fl_attemtion_layout) == null){
            ActivityUtils.addFragmentToActivity(fragmentManager,mineAttentionFragment,R.id.fl_attemtion_layout);
    }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard is closed first, then the default back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeKeyBoard();
        }
        return super.onKeyDown(keyCode, event);
    }


}
