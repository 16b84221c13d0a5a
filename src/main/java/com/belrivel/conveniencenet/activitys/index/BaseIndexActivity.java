/*
 * Base for column index screens. initParms reads an IndexSendData from the bundle and requests the
 * column's second-level types. On a 200 reply it fills tabTitles and idList in the same order,
 * sets the title and a search code from the entry id, then hands both to the subclass through
 * getType. The toolbar menu opens a search overlay, or, for a logged-in user whose submit check
 * passes, a submit overlay tied to the ViewPager's current tab. Both overlays are added to
 * fl_content on the back stack, and isFinish records whether one is open so that the navigation
 * button pops it.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.indexbeans.IndexSendData;
import com.belrivel.conveniencenet.bean.searchbeans.SearchSendDatas;
import com.belrivel.conveniencenet.contracts.SubmitContracts;
import com.belrivel.conveniencenet.data.database.DBController;
import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.fragments.mvpfragments.SearchFragment;
import com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments.SubmitFragment;
import com.belrivel.conveniencenet.internet.GetCheckSubmit;
import com.belrivel.conveniencenet.internet.GetIndexSecond;
import com.belrivel.conveniencenet.presenters.SearchPresenter;
import com.belrivel.conveniencenet.presenters.SubmitPresenter;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象出来的功能有
 * 1.获取不同种类的标题
 */

public abstract class BaseIndexActivity extends BaseActivity {
    /**
     * These keys are compared with sendData.getId() when the types response arrives, to choose the
     * search code.
     */
    public static final String HOUSE_KEY = "HOUSE_KEY";
    public static final String RECRUIT_KEY = "RECRUIT_KEY";
    public static final String USEDCAR_KEY = "USEDCAR_KEY";
    public static final String USEDGOODS_KEY = "USEDGOOS_KEY";
    public static final String EMITMONEYSHOP_KEY = "EMITMONEYSHOP_KEY";
    public static final String FREERIDE_KEY = "FREERIDE_KEY";
    /**
     * Bundle key under which initParms expects the IndexSendData.
     */
    public static final String TYPE_KEY = "TYPE_KEY";

    /**
     * Tags used to look up an existing overlay, so that repeated menu taps do not add a second
     * copy.
     */
    private static final String SEARCH_TAG = "SEARCH_TAG";
    private static final String SUBMIT_TAG = "SUBMIT_TAG";

    private SearchPresenter searchPresenter;
    private SubmitPresenter submitPresenter;

    /**
     * Holds the aid of each tab at the same index as tabTitles; each successful response appends
     * to it and nothing here clears it.
     */
    protected List<Integer> idList = new ArrayList<>();

    /**
     * 首页点进来对应的type
     */
    protected String type;
    protected String mType;

    /**
     * 点击搜索后需要展示的type
     */
    private int searchType;
    /**
     * 栏目标题
     */
    protected String mTitle;

    /**
     * Its current item selects which tab's title and id go to the submit presenter.
     */
    protected ViewPager viewPager;

    protected String[] tabTitles;

    /**
     * -1 when the sent data has no type2; otherwise the parsed integer.
     */
    protected int childType = -1;
    /**
     * Type beans from the last successful response, in tab order.
     */
    protected List<IndexColumnSecondData.TypeBean> type1 = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Log.d(TAG, "--> menu's child" + menu.getClass().getSimpleName());
        // The inflated menu supplies the menu_searcn and menu_submit items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_freerude, menu);
        return true;
    }

    @Override
    public void initParms(Bundle parms) {
        // A null bundle skips the request, leaving tabTitles null and searchType 0.
        if (parms != null) {
            showProgress();
            IndexSendData sendData = (IndexSendData) parms.getSerializable(TYPE_KEY);
            Log.d(TAG + "--> sendData = " + sendData);
            type = sendData.getId();
            childType = sendData.getType2() == null ? -1 : Integer.parseInt(sendData.getType2());
            // The request is keyed by sendData.getType(), while the switch below uses the id
            // stored in this.type.
            new GetIndexSecond(sendData.getType(), new AsyCallBack<IndexColumnSecondData>() {
                @Override
                public void onSuccess(String toast, int type, IndexColumnSecondData indexSecondData) throws Exception {
                    super.onSuccess(toast, type, indexSecondData);

                    // Any other code leaves the title, tabs and search code unset, and getType is
                    // not called.
                    if (indexSecondData.getCode() == 200) {
                        mTitle = indexSecondData.getTitle();
                        List<IndexColumnSecondData.TypeBean> type1 = indexSecondData.getType();
                        BaseIndexActivity.this.type1 = type1;
                        tabTitles = new String[type1.size()];
                        // For example, types A (aid "5") and B (aid "8") give tabTitles {A, B} and
                        // append 5 and 8 to idList.
                        for (int i = 0; i < type1.size(); i++) {
                            tabTitles[i] = type1.get(i).getAtitle();
                            idList.add(Integer.valueOf(type1.get(i).getAid()));
                        }
                        // The callback's int parameter is also named type, so the outer field is
                        // reached through BaseIndexActivity.this. An id that matches no key leaves
                        // the title and searchType unchanged.
                        switch (BaseIndexActivity.this.type) {

                            case HOUSE_KEY:
                                setTitle(mTitle);
                                searchType = 1796;
                                break;
                            case RECRUIT_KEY:
                                setTitle(mTitle);
                                searchType = 1799;
                                break;
                            case USEDCAR_KEY:
                                setTitle(mTitle);
                                searchType = 1795;
                                break;
                            case USEDGOODS_KEY:
                                setTitle(mTitle);

                                int length = tabTitles.length;
                                searchType = 1798;
                                break;
                            case EMITMONEYSHOP_KEY:
                                setTitle(mTitle);
                                int length2 = tabTitles.length;
                                for (int i = 0; i < length2; i++) {
                                }
                                searchType = 1797;
                                break;
                            case FREERIDE_KEY:
                                setTitle(mTitle);
                                searchType = 1794;
                                break;
                        }
                        // Called after the title and searchType are set, so the subclass sees the
                        // final tab arrays.
                        BaseIndexActivity.this.getType(type1, tabTitles);
                    }

                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Closes the progress dialog opened at the start of initParms.
                    dismiss();
                }
            }).execute(this);
            Log.d(TAG + "--> type" + type);

        }
    }

    /**
     * Subclass hook receiving the type beans and their titles, in matching order.
     */
    protected abstract void getType(List<IndexColumnSecondData.TypeBean> type1, String[] tabTitles);

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Only acts while an overlay is open: it hides the keyboard, pops the overlay and marks it
     * closed.
     */
    @Override
    protected void onNavigationClick(View view) {
        super.onNavigationClick(view);
        if (!isFinish) {
            closeKeyBoard();
            getFragmentManager().popBackStack();
            isFinish = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_searcn:
                Log.d(TAG + "--> 搜索");
                Fragment searchFragment = getFragmentManager().findFragmentByTag(SEARCH_TAG);
                // Nothing happens when the search overlay is already showing.
                if (searchFragment == null) {
                    ArrayList<SearchSendDatas.SearchSend> sendData = new ArrayList<>();

                    if (tabTitles != null) {
                        // Pairs idList.get(i) with tabTitles[i] for each tab; before the tabs load
                        // the list is empty.
                        for (int i = 0; i < tabTitles.length; i++) {
                            SearchSendDatas.SearchSend data = new SearchSendDatas.SearchSend(String.valueOf(idList.get(i)), tabTitles[i]);
                            sendData.add(data);
                        }
                    }
                    // searchType is still 0 if the types response has not arrived.
                    searchFragment = SearchFragment.newInstance(new SearchSendDatas(searchType, sendData));
                    searchPresenter =
                            new SearchPresenter((SearchFragment) searchFragment, BaseIndexActivity.this);
                    // Slides up on entry and down on exit, both for the add and for its pop; the
                    // back-stack entry lets the back key or popBackStack remove it.
                    getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(
                                    R.animator.slide_up,
                                    R.animator.slide_down,
                                    R.animator.slide_up,
                                    R.animator.slide_down
                            )
                            .add(R.id.fl_content, searchFragment, SEARCH_TAG)
                            .addToBackStack(null)
                            .commit();
                    // Marks an overlay as open, so that navigation and the back key close it.
                    isFinish = false;
                }
                break;
            case R.id.menu_submit:
                Log.d(TAG + "--> 发布");
                // A missing uid reads as "-1" and is treated as not logged in.
                String uid = BaseApplication.spUtils.getString("uid", "-1");
                if ("-1".equals(uid)) {
                    Toast.makeText(this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes this activity's class to the login screen under "LOGIN_KEY".
                    bundle.putSerializable("LOGIN_KEY", this.getClass());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showProgress();
                    // The second argument is the current time in whole seconds.
                    new GetCheckSubmit(uid, String.valueOf(System.currentTimeMillis() / 1000), new AsyCallBack<SimpleData>() {
                        @Override
                        public void onSuccess(String toast, int type, SimpleData data) throws Exception {
                            super.onSuccess(toast, type, data);
                            // Only code 200 opens the form; any other code shows the server's
                            // message.
                            if (data.getCode() == 200) {
                                Fragment submitFragment = getFragmentManager()
                                        .findFragmentByTag(SUBMIT_TAG);
                                if (submitFragment == null) {
                                    submitFragment = SubmitFragment.newInstance(mTitle);

                                    // The presenter gets the title and id of the selected tab,
                                    // using the same index into tabTitles and idList. Before the
                                    // tabs have loaded the form opens without a type.
                                    if (tabTitles != null && viewPager.getCurrentItem() < tabTitles.length) {
                                        submitPresenter = new SubmitPresenter(DBController.newInstance(BaseIndexActivity.this),
                                                (SubmitContracts.View) submitFragment, BaseIndexActivity.this,
                                                tabTitles[viewPager.getCurrentItem()], String.valueOf(idList.get(viewPager.getCurrentItem())));
                                    } else {
                                        submitPresenter = new SubmitPresenter(DBController.newInstance(BaseIndexActivity.this),
                                                (SubmitContracts.View) submitFragment, BaseIndexActivity.this);
                                    }


                                    // commitAllowingStateLoss lets the transaction go ahead even
                                    // if the network callback arrives after the activity state has
                                    // been saved, where commit would throw.
                                    getFragmentManager()
                                            .beginTransaction()
                                            .setCustomAnimations(
                                                    R.animator.slide_up,
                                                    R.animator.slide_down,
                                                    R.animator.slide_up,
                                                    R.animator.slide_down
                                            )
                                            .add(R.id.fl_content, submitFragment, SUBMIT_TAG)
                                            .addToBackStack(null)
                                            .commitAllowingStateLoss();
                                    isFinish = false;
                                }
                            } else {
                                Toast.makeText(BaseIndexActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            // Shown when the check request fails.
                            Toast.makeText(BaseIndexActivity.this, "发布失败,请拨打首页的客服电话", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            dismiss();
                        }
                    }).execute(this);
                }

                break;
        }
        // The parent's result is returned for every item, whether or not it was handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps a tab title to a numeric type string; a title with no case gives an empty string.
     */
    private String initType(String title) {
        Log.d(TAG + "--> title = " + title);
        String mType = "";
        switch (title) {
            case "二手车":
                mType = "2";
                break;
            case "出售":
                mType = "13";
                break;
            case "求购":
                mType = "14";
                break;
            case "出租":
                mType = "15";
                break;
            case "求租":
                mType = "16";
                break;
            case "出兑":
                mType = "17";
                break;
            case "出租1":
                mType = "20";
                break;
            case "招聘":
                mType = "18";
                break;
            case "求职":
                mType = "19";
                break;
            case "出售1":
                mType = "21";
                break;
            case "求购1":
                mType = "22";
                break;
        }
        return mType;
    }

    /**
     * A back press with an overlay open only marks it closed here; the parent's key handling still
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinish) {
            isFinish = true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
