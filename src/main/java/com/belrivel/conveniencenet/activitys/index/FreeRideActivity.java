/*
 * Loads a set of ride categories from the server for the id passed in, and shows each category as
 * a tab backed by its own page fragment. Search, submit and detail screens are added as overlays
 * in fl_content above the pager. doBusiness fills tabTitles, idList and list in step, so index i
 * in each refers to the same category. The adapter and onPageSelected both read list by pager
 * position. The inherited isFinish flag is set false whenever an overlay is added, and set true
 * again by navigation click or the back key.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.bean.indexbeans.transmit.FreerideTransmit;
import com.belrivel.conveniencenet.bean.searchbeans.SearchSendDatas;
import com.belrivel.conveniencenet.contracts.SubmitContracts;
import com.belrivel.conveniencenet.data.database.DBController;
import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.fragments.mvpfragments.SearchFragment;
import com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments.SubmitFragment;
import com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments.SubmitTypeFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.FreeRideFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.GetCheckSubmit;
import com.belrivel.conveniencenet.internet.GetIndexSecond;
import com.belrivel.conveniencenet.presenters.SearchPresenter;
import com.belrivel.conveniencenet.presenters.SubmitPresenter;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class FreeRideActivity extends BaseActivity implements ChangeFragment<String> ,
        OnTabSelectListener,ViewPager.OnPageChangeListener{
    private SlidingTabLayout slidingTabLayout;
    private ViewPager vpFreeride;
    /**
     * Category ids from the last successful load, in the same order as tabTitles and list.
     */
    private List<Integer> idList = new ArrayList<>();
    private String id;
    /**
     * Stays null until the first successful load, so the menu handlers check it before reading
     * titles.
     */
    private String[] tabTitles ;
    /**
     * Page fragments by position. instantiateItem replaces an entry with the fragment the manager
     * actually attaches.
     */
    private List<FreeRideFragment> list = new ArrayList<>();
    public static final String FREERIDE_KEY = "FREERIDE_KEY";
    /**
     * Category id whose tab is selected after loading. initParms and onNewIntent overwrite it with
     * 0 when the extra is absent, because Bundle.getInt defaults to 0.
     */
    private int childType = -1;
    /**
     * Tags are used to find an overlay that is already shown, so repeated taps do not stack
     * duplicates.
     */
    private static final String SEARCH_TAG = "SEARCH_TAG";
    private static final String SUBMIT_TAG = SubmitFragment.class.getSimpleName();
    private static final String SUBMIT_TYPE_TAG = SubmitTypeFragment.class.getSimpleName();
    private SearchPresenter searchPresenter;
    private SubmitPresenter submitPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_ride);
    }



    @Override
    public void initViews(View view) {
        vpFreeride = (ViewPager) view.findViewById(R.id.vp_freeride);
        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tl_center);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_freerude, menu);
        return true;
    }

    @Override
    protected void onNavigationClick(View v) {
        super.onNavigationClick(v);
        if(!isFinish){
            getFragmentManager().popBackStack();
            setTitle("顺风车");
            isFinish = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit needs a stored uid and a server check before the form opens. Search opens at once
        // with one spinner entry per loaded category.
        int id = item.getItemId();

        switch (id){
            case R.id.menu_submit:
                Log.d(TAG, "发布");
                //发布
                String uid1 = BaseApplication.spUtils.getString("uid", "-1");
                // "-1" is the default returned when no uid is stored, which this code treats as
                // not logged in.
                if(uid1.equals("-1")){
                    Toast.makeText(this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    // The login screen receives this class under LOGIN_KEY.
                    bundle.putSerializable("LOGIN_KEY",FreeRideActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }else{
                    showProgress();
                    // The second argument is the current time in whole seconds, for example
                    // 1700000000123 ms becomes 1700000000.
                    new GetCheckSubmit(uid1, String.valueOf(System.currentTimeMillis()/1000), new AsyCallBack<SimpleData>(){
                        @Override
                        public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                            super.onSuccess(toast, type, simpleData);
                            // Only code 200 opens the submit form; any other code shows the
                            // server's message instead.
                            if(simpleData.getCode() == 200){
                                Fragment ft = getFragmentManager().findFragmentByTag(SUBMIT_TAG);
                                if(ft == null){
                                    ft = SubmitFragment.newInstance("顺风车");
                                    // When tabs are loaded and the current page is within them,
                                    // the presenter gets that tab's title and id. For example,
                                    // page 2 gives tabTitles[2] and idList.get(2). Otherwise the
                                    // presenter is built without them.
                                    if(tabTitles != null && vpFreeride.getCurrentItem() < tabTitles.length){
                                        submitPresenter = new SubmitPresenter(DBController.newInstance(FreeRideActivity.this), (SubmitContracts.View) ft, FreeRideActivity.this,tabTitles[vpFreeride.getCurrentItem()],String.valueOf(idList.get(vpFreeride.getCurrentItem())));
                                    }else{
                                        submitPresenter = new SubmitPresenter(DBController.newInstance(FreeRideActivity.this), (SubmitContracts.View) ft, FreeRideActivity.this);
                                    }
                                    // This commit runs inside an async callback that may arrive
                                    // after the activity's state is saved. commitAllowingStateLoss
                                    // does not throw in that case, while commit would.
                                    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,R.animator.slide_up, R.animator.slide_down)
                                            .add(R.id.fl_content, ft, SUBMIT_TAG)
                                            .addToBackStack(null)
                                            .commitAllowingStateLoss();
                                    isFinish = false;
                                }
                            }else{
                                Toast.makeText(FreeRideActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(FreeRideActivity.this, "发布失败,请拨打首页的客服电话", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // Hides the progress shown before execute. It is placed here rather
                            // than in onSuccess or onFail.
                            FreeRideActivity.this.dismiss();
                        }
                    }).execute(this);

                }
                break;
            case R.id.menu_searcn:
                //搜索
                Log.d(TAG, "搜索");
                // Nothing happens if a search overlay is already present.
                Fragment ft = getFragmentManager().findFragmentByTag(SEARCH_TAG);
                if(ft == null){
                    ArrayList<SearchSendDatas.SearchSend> spinnerData = new ArrayList<>();
                    if(tabTitles != null){
                        for(int i = 0 ; i < tabTitles.length ;i++){
                            // Each spinner entry pairs a category id with its title by index. If
                            // tabs have not loaded yet, the list stays empty.
                            spinnerData.add(new SearchSendDatas.SearchSend(String.valueOf(idList.get(i)), tabTitles[i]));
                        }
                    }
                    ft = SearchFragment.newInstance(new SearchSendDatas(1794,spinnerData));
                    searchPresenter = new SearchPresenter((SearchFragment) ft, this);
                    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,R.animator.slide_up, R.animator.slide_down)
                            .add(R.id.fl_content, ft, SEARCH_TAG)
                            .addToBackStack(null)
                            .commit();
                    isFinish = false;
                }
                break;
        }




        // The result comes from the base class for both items as well as for any other item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The flag is reset before the base class handles the key, so the next back press is not
        // treated as closing an overlay.
        if(keyCode == KeyEvent.KEYCODE_BACK && !isFinish){
            isFinish = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initParms(Bundle parms) {
        // TYPE_KEY is the id that doBusiness sends to GetIndexSecond.
        id = parms.getString("TYPE_KEY");
        childType = parms.getInt(FREERIDE_KEY);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // Only an intent that carries extras replaces id and childType and reloads the tabs. Any
        // other intent leaves the screen unchanged.
        if(extras != null){
            id = extras.getString("TYPE_KEY");
            childType = extras.getInt(FREERIDE_KEY);
            doBusiness(this);
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Shows progress, which onEnd dismisses. A response with a code other than 200 changes
        // nothing else.
        showProgress();
        new GetIndexSecond(id, new AsyCallBack<IndexColumnSecondData>(){
            @Override
            public void onSuccess(String toast, int type, IndexColumnSecondData indexColumnSecondData) throws Exception {

                super.onSuccess(toast, type, indexColumnSecondData);
                if(indexColumnSecondData.getCode() == 200){
                    setTitle(indexColumnSecondData.getTitle());
                    List<IndexColumnSecondData.TypeBean> type1 = indexColumnSecondData.getType();
                    // Removes the previous load's pages before rebuilding, so the manager does not
                    // keep old fragments. executePendingTransactions applies the removal right
                    // away, before the new adapter adds pages.
                    FragmentTransaction removeOld = getFragmentManager().beginTransaction();
                    for(FreeRideFragment old : list){
                        removeOld.remove(old);
                    }
                    removeOld.commitAllowingStateLoss();
                    getFragmentManager().executePendingTransactions();
                    // Both lists are cleared together so that list, idList and tabTitles stay the
                    // same length and order.
                    list.clear();
                    idList.clear();
                    // Sized to the number of types; an empty type list gives zero tabs and zero
                    // pages.
                    tabTitles = new String[type1.size()];
                    for(int i = 0; i < type1.size(); i++){
                        tabTitles[i] = type1.get(i).getAtitle();
                        idList.add(type1.get(i).getAid());
                    }
                    List<CustomTabEntity> titleList = new ArrayList<>();
                    for(int i = 0; i< tabTitles.length; i++){
                        titleList.add(new TabEntry(tabTitles[i]));
                        // Each page gets its own index and title plus the full type list.
                        list.add(FreeRideFragment.newInstance(new FreerideTransmit(i, tabTitles[i],type1)));
                    }
                    // The listener is registered before the adapter and tab layout are attached,
                    // so page selections, including setCurrentItem below, reach onPageSelected.
                    vpFreeride.setOnPageChangeListener(FreeRideActivity.this);
                    vpFreeride.setAdapter(new FreeRidePagerAdapter(getFragmentManager()));
                    slidingTabLayout.setViewPager(vpFreeride);
                    slidingTabLayout.setOnTabSelectListener(FreeRideActivity.this);
                    // Selects the first tab whose id equals childType. For example, idList [5, 8,
                    // 12] with childType 8 selects index 1. With no match, the pager stays on its
                    // first page.
                    for(int typeid : idList){
                        if (typeid == childType){
                            vpFreeride.setCurrentItem(idList.indexOf(typeid));
                            break;
                        }
                    }


                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                FreeRideActivity.this.dismiss();
            }
        }).execute(mContext);
    }

    @Override
    public void changeFragment(String s) {
        if(s.equals("1")){
            Log.d(TAG+"--> 发布");
            String uid = BaseApplication.spUtils.getString("uid", "-1");
            if("-1".equals(uid)){
                Toast.makeText(this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                Bundle bundle = new Bundle();
                // getClass() here gives the same class that the menu path passes explicitly.
                bundle.putSerializable("LOGIN_KEY",getClass());
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Fragment ft = getFragmentManager().findFragmentByTag(SUBMIT_TAG);
                if (ft == null){
                    ft = SubmitFragment.newInstance("顺风车");
                    // Unlike the menu path, this presenter is built without a tab title or id, and
                    // no server check is made first.
                    submitPresenter = new SubmitPresenter(DBController.newInstance(this), (SubmitContracts.View) ft, this);
                    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,R.animator.slide_up, R.animator.slide_down)
                            .add(R.id.fl_content, ft, SUBMIT_TAG)
                            .addToBackStack(null)
                            .commit();
                    isFinish = false;
                }
            }
        }else {
            // A details overlay that is already shown is kept, and the new request is ignored.
            Fragment ft = getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
            if(ft == null){
                Log.d(TAG + "--> fragment == null");
                // The value must contain a comma. Otherwise split yields one element and split[1]
                // throws ArrayIndexOutOfBoundsException. For example, "42,abc" gives "42" and
                // "abc".
                String[] split = s.split(",");
                ft = SimpleDetailsFragment.newInstance(new SimpleDetailsData(split[0], "顺风车",split[1]));
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,R.animator.slide_up, R.animator.slide_down)
                        .add(R.id.fl_content, ft, "SIMPLE_DETAILS_KEY")
                        .addToBackStack(null)
                        .commit();
                isFinish = false;
            }
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Loads the data of the page being shown. The position indexes list directly because list
        // and the adapter share the same positions.
        list.get(position).loadDatas();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A tab entry for SlidingTabLayout that carries only a title; both icon getters return 0.
     */
    private class TabEntry implements CustomTabEntity {
        private String title;

        public TabEntry(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }


    /**
     * Serves pages from list and titles from tabTitles, so it must only be set after doBusiness
     * has filled both.
     */
    private class FreeRidePagerAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            // Used by the tab layout to label each tab, indexed the same way as list.
            return tabTitles[position];
        }

        public FreeRidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // in the manager.
            FreeRideFragment freeRideFragments = list.get(position);
            return freeRideFragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored after recreation takes the place of the new, never-added one.
            FreeRideFragment fragment = (FreeRideFragment) super.instantiateItem(container, position);
            // Keeping list in sync here means onPageSelected calls loadDatas on the fragment that
            // is actually attached.
            list.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count always equals the number of titles, which matches the size of list after
            // each load.
            return tabTitles.length;
        }

    }
}
