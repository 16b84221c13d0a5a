/*
 * Runs a phone-lookup screen in one container. It first shows InquireaboutFragment1, driven by
 * InquireAboutPresenter1. When changeFragment receives an InquireSendData, it lays
 * InquireaboutFragment2 and its InquireAboutPresenter2 over the first fragment in a back-stacked
 * transaction. fragmentList gathers the fragments for ActivityUtils.showFragment. A share menu
 * item fetches share data through GetShare and, on code 200, opens a ShareBottomSheet.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireSendData;
import com.belrivel.conveniencenet.data.model.ShareDatas;
import com.belrivel.conveniencenet.fragments.mvpfragments.inquireaboutfragments.InquireaboutFragment1;
import com.belrivel.conveniencenet.fragments.mvpfragments.inquireaboutfragments.InquireaboutFragment2;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.GetShare;
import com.belrivel.conveniencenet.presenters.InquireAboutPresenter1;
import com.belrivel.conveniencenet.presenters.InquireAboutPresenter2;
import com.belrivel.conveniencenet.utils.ActivityUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.wigets.ShareBottomSheet;
import com.belrivel.conveniencenet.utils.wigets.SharePopWindow;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class InquireAboutActivity extends BaseActivity implements ChangeFragment<InquireSendData> {

    /**
     * TAG_FRAGMENT1 equals the name initFragments searches for, so changeFragment finds the same
     * instance by this tag.
     */
    public static final String TAG_FRAGMENT1 = InquireaboutFragment1.class.getSimpleName();
    public static final String TAG_FRAGMENT2 = InquireaboutFragment2.class.getSimpleName();
    /**
     * Entries are only ever added, never removed, so the list grows each time changeFragment runs.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private InquireaboutFragment1 fragment1;
    private InquireaboutFragment2 fragment2;
    private InquireAboutPresenter1 inquireAboutPresenter1;
    private InquireAboutPresenter2 inquireAboutPresenter2;
    private SharePopWindow sharePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquire_about);
        sharePopWindow = new SharePopWindow(this);
    }

    @Override
    public void initViews(View view) {
        setTitle("电话查询");
        // initFragments must run before test so that fragment1 is assigned when the first
        // presenter is built.
        initFragments();
        if (fragment1 == null) {
            fragment1 = InquireaboutFragment1.newInstance();
            fragmentList.add(fragment1);
        }
        test();
    }

    /**
     * The fragment is found by its class simple name. On recreation this reuses the fragment the
     * FragmentManager restored instead of adding a second copy to fl_content.
     */
    private void initFragments() {
        FragmentManager sfm = getFragmentManager();
        if (sfm.findFragmentByTag(InquireaboutFragment1.class.getSimpleName()) == null) {
            fragment1 = InquireaboutFragment1.newInstance();
            fragmentList.add(fragment1);
            ActivityUtils.addFragmentToActivity(sfm, fragment1, R.id.fl_content);
        } else {
            // After recreation the restored fragment is shown, and the presenter is bound to it.
            fragment1 = (InquireaboutFragment1) sfm.findFragmentByTag(InquireaboutFragment1.class.getSimpleName());
            fragmentList.add(fragment1);
            ActivityUtils.showFragment(sfm, fragment1, fragmentList);
        }
    }

    private void test() {
        // Binds fragment1 and this activity into the first presenter, so it must run after
        // fragment1 is assigned.
        inquireAboutPresenter1 = new InquireAboutPresenter1(fragment1,this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);

        // Returning true shows the inflated share menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            Log.d(TAG + "--> 分享");
            // The params string is split on commas. Its first part is sent to GetShare with a
            // leading comma, and the success handler reads the second part as the type value, so
            // the string needs at least two parts.
            String[] params = GetParamsUtils.getParams().split(",");

            new GetShare("3","," + params[0], new AsyCallBack<ShareDatas>() {
                @Override
                public void onSuccess(String toast, int type, ShareDatas shareDatas) throws Exception {
                    super.onSuccess(toast, type, shareDatas);
                    // Only code 200 opens the sheet; other codes and the fail callback show
                    // nothing here.
                    if (shareDatas.getCode()==200) {
                        String[] params = GetParamsUtils.getParams().split(",");
                        // The city id comes from the stored area_id, falling back to the literal
                        // default when none is saved.
                        String url = "http://www.cityinfo.example//index.php/api/module/telsearch?city_id=" + BaseApplication.spUtils.getString("area_id","2310000000000")  + "&type=" + params[1]
                                + "&share=1";
                        ShareDatas.DataBean data = shareDatas.getData();
                        // The link is built locally, while the image, title and content all come
                        // from the server response.
                        ShareBottomSheet.NewShareDatas shareDatas1 = new ShareBottomSheet.NewShareDatas(url,data.getImg(),data.getTitle(),data.getContent());
                        ShareBottomSheet shareBottomSheet = new ShareBottomSheet(InquireAboutActivity.this, shareDatas1);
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
        // Every item, including share, still goes through the default handling in super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNavigationClick(View view) {
        super.onNavigationClick(view);
        // Pops the transaction that changeFragment added, which removes fragment2 and shows
        // fragment1 again. isFinish then returns to true after changeFragment cleared it.
        getFragmentManager().popBackStack();
        isFinish = true;
    }

    @Override
    public void changeFragment(InquireSendData inquireSendData) {
        Log.d(TAG, "--> data = " + inquireSendData.toString());

        // Proceeds only while fragment1 is attached under its tag; otherwise the sent data is
        // dropped.
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG_FRAGMENT1);
        if (fragment != null) {
            fragment2 = InquireaboutFragment2.newInstance();
            fragmentList.add(fragment2);
            isFinish = false;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Hiding rather than replacing keeps fragment1 and its state alive under fragment2.
            // addToBackStack(null) lets popBackStack undo both the hide and the add.
            transaction.hide(fragment);
            transaction.setCustomAnimations(
                    R.animator.slide_up,
                    R.animator.slide_down,
                    R.animator.slide_up,
                    R.animator.slide_down
            ).add(R.id.fl_content, fragment2, TAG_FRAGMENT2).addToBackStack(null).commit();
            // The second presenter gets the sent data and fragment2. Because commit is
            // asynchronous, it is built before the fragment is attached.
            inquireAboutPresenter2 = new InquireAboutPresenter2(inquireSendData, fragment2,this);
        }
    }
}
