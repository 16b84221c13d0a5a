/*
 * Hosts the free-shipping list for a type passed in as a comma-separated extra, and opens a
 * store's details when the list reports a selection. initParms stores the extra and titles the
 * screen from its second part, and initViews then adds the list fragment once, seeded with that
 * same part. The share menu item fetches share text from the server and opens a bottom sheet with
 * a link built from the shared parameters and stored preferences. Back and navigation presses
 * first restore the list fragment and clear the back stack, setting the inherited isFinish flag so
 * a later press goes to BaseActivity.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.data.model.ShareDatas;
import com.belrivel.conveniencenet.fragments.simplefragments.FreeShippingDetailsFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.FreeShippingFragment;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.GetShare;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.wigets.ShareBottomSheet;
import com.zcx.helper.http.AsyCallBack;

public class FreeShippingActivity extends BaseActivity implements ChangeFragment<String> {

    private FreeShippingDetailsFragment detailsFragment;
    private FreeShippingFragment freeShippingFragment;
    /**
     * Raw TYPE_KEY extra; it needs at least two comma-separated parts, because split(",")[1]
     * throws otherwise, so "a,b" titles the screen "b" and seeds the list with "b".
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_shipping);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeated launch of this activity reuses the instance and only asks an existing details
        // fragment to reload; nothing is created when that fragment is absent.
        Fragment fragment = getFragmentManager().findFragmentByTag(FreeShippingDetailsFragment.class.getSimpleName());
        if (fragment != null) {
            ((FreeShippingDetailsFragment) fragment).reloadDatas();
        }
    }

    @Override
    public void initViews(View view) {
        FragmentManager fm = getFragmentManager();
        // The tag lookup keeps a recreated activity from adding a second list fragment over the
        // one the fragment manager restored.
        Fragment fragment = fm.findFragmentByTag(FreeShippingFragment.class.getSimpleName());
        if (fragment == null) {
            // data is null until initParms has run, so this line depends on initParms being called
            // before initViews.
            fragment = FreeShippingFragment.newInstance(data.split(",")[1]);
            fm.beginTransaction().add(R.id.fl_content, fragment, FreeShippingFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public void initParms(Bundle parms) {
        data = parms.getString("TYPE_KEY");
        Log.d(TAG, "data = " + data);
        setTitle(data.split(",")[1]);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            Log.d(TAG + "--> 分享");
            // The request runs asynchronously, so the sheet appears later, inside onSuccess, with
            // this activity as its context.
            new GetShare("4", new AsyCallBack<ShareDatas>() {
                @Override
                public void onSuccess(String toast, int type, ShareDatas shareDatas) throws Exception {
                    super.onSuccess(toast, type, shareDatas);
                    // Only code 200 opens the sheet; any other code and any failure show nothing,
                    // since onFail and onEnd only defer to the base callback.
                    if (shareDatas.getCode()==200) {
                        // The parameters are read again when the response arrives. Parts 0 and 1
                        // become city_id and type, and the stored weidu, jingdu and uid values
                        // fill lat, lng and uid, each defaulting to an empty string.
                        String[] params = GetParamsUtils.getParams().split(",");
                        String url = "http://www.cityinfo.example//index.php/api/module/freeto?city_id=" + params[0] + "&type=" + params[1] +
                                "&keyword=&lat=" + BaseApplication.spUtils.getString("weidu","") + "&lng=" + BaseApplication.spUtils.getString("jingdu","") + "&uid=" + BaseApplication.spUtils.getString("uid","")
                                + "&share=1";
                        ShareDatas.DataBean data = shareDatas.getData();
                        ShareBottomSheet.NewShareDatas shareDatas1 = new ShareBottomSheet.NewShareDatas(url,data.getImg(),data.getTitle(),data.getContent());
                        ShareBottomSheet shareBottomSheet = new ShareBottomSheet(FreeShippingActivity.this, shareDatas1);
                        shareBottomSheet.show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                }
            }).execute(this);
        }
        // The super result is returned even after the request has started, so this method does not
        // mark the share click as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNavigationClick(View view) {
        super.onNavigationClick(view);
        // While isFinish is false, the first navigation press only restores the list view; once
        // the flag is set, this block is skipped.
        if (!isFinish) {
            Fragment fragment = getFragmentManager().findFragmentByTag(FreeShippingFragment.class.getSimpleName());
            if (fragment != null) {
                getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            }
            int entryCount = getFragmentManager().getBackStackEntryCount();
            Log.d(TAG, "--> onNavigationClick:backStackEntryCount = " + entryCount);
            // Each popBackStack call queues a single pop, so calling it entryCount times clears
            // every entry that existed when the count was taken.
            for (int i = 0; i < entryCount; i++) {
                getFragmentManager().popBackStack();
            }
            isFinish = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The first back press is swallowed (handled stays true) and only resets the fragments.
        // Later presses, and all other keys, go to the base implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinish) {
            Fragment fragment = getFragmentManager().findFragmentByTag(FreeShippingFragment.class.getSimpleName());
            if (fragment != null) {
                getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            }
            int entryCount = getFragmentManager().getBackStackEntryCount();
            Log.d(TAG, "--> onKeyDown:backStackEntryCount = " + entryCount);
            for (int i = 0; i < entryCount; i++) {
                getFragmentManager().popBackStack();
            }
            isFinish = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * The value reported by the list is passed unchanged to StoreDetailActivity as the "jid"
     * extra.
     */
    private void showDetails(String data){
        startActivity(new Intent(this, StoreDetailActivity.class).putExtra("jid",data));
    }

    @Override
    public void changeFragment(String o) {
        showDetails(o);
    }
}
