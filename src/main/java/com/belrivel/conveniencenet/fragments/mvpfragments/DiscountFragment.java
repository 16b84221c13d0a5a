/*
 * Shows discount list pages in a ViewPager, one page per category fetched from the server, with a
 * tab strip, a drop-down category picker and a search box. loadDatas rebuilds two lists that share
 * one index order: `list` holds a PopType per category for the tabs and picker, and
 * `listFragments` holds one DiscountListFragment per category. It then sets a new adapter on the
 * pager and binds the tab strip to it. Page changes and picker clicks keep one PopType selected at
 * the current index and tell that page to load. Searches are always sent to page 0, and clearing
 * the box on another tab resets the search state.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.MainActivity;
import com.belrivel.conveniencenet.bean.indexbeans.PopType;
import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTypeBean;
import com.belrivel.conveniencenet.fragments.simplefragments.DiscountListFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.LoadErrorFragment;
import com.belrivel.conveniencenet.internet.GetGetJoinType;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.wigets.TypePopWindow;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DiscountFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TextWatcher, OnTabSelectListener {
    private ViewPager viewPager;
    private EditText etSearch;
    private SlidingTabLayout tabLayout;
    private View vAlpha;
    private String[] typeArray;
    private TypePopWindow typePopWindow;
    private JudgeEditText judgeEditText;
    private int isEdit = 0;
    private boolean isClick = false;

    private MainActivity activity;

    /**
     * Moves the tab strip back to the first tab, then calls reloadDatas. reloadDatas either
     * fetches the categories again or reloads the page the pager is showing and clears the search
     * box.
     */
    public void scrollToZero() {
        Log.d(TAG, "--> scrollToZero");
        if (tabLayout.getCurrentTab() != 0){
            tabLayout.setCurrentTab(0);
        }
        reloadDatas();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a MainActivity host, and attaching to any other activity throws
        // ClassCastException. The activity is kept for the action bar and for showing and
        // dismissing the progress indicator.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (listFragments.size() <= 0){
        }
    }

    /**
     * One PopType per category, in the same order as listFragments and the pager pages. After a
     * successful load, exactly one entry is marked selected.
     */
    private List<PopType> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        typeArray = getActivity().getResources().getStringArray(R.array.all_type);
    }

    /**
     * An empty `list` means no category load has succeeded yet, so the categories are requested
     * again. Otherwise the page at the pager's current index reloads, and a non-empty search box
     * is cleared, which also fires afterTextChanged.
     */
    public void reloadDatas(){
        Log.d(TAG, "--> reloadDatas");
        if (list == null || list.size() <= 0){
            loadDatas(getActivity());
        }else {
            if (listFragments.size() > 0){
                DiscountListFragment discountListFragment = listFragments.get(viewPager.getCurrentItem());
                discountListFragment.reloadDatas();

                if (!etSearch.getText().toString().equals("")){
                    etSearch.setText("");
                }
            }
        }
    }

    /**
     * Forwards stop to the page being shown. Does nothing until the categories have been loaded.
     */
    public void stop() {
        if (listFragments.size() > 0){
            DiscountListFragment discountListFragment = listFragments.get(viewPager.getCurrentItem());
            if (discountListFragment != null){
                discountListFragment.stop();
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_discount;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_more:
                // Each click toggles the button's selected state and builds a new picker under it,
                // filled with the shared PopType list. The picker also receives vAlpha.
                Log.d(TAG + "--> 更多");
                v.setSelected(!v.isSelected());
                typePopWindow = new TypePopWindow(getActivity(), this, vAlpha);
                typePopWindow.showAsDropDown(v);
                typePopWindow.setDatas(list);
                break;
            case R.id.bn_item_pop:
                // Picker rows carry their PopType as the view tag. Because `list` and the pages
                // share one order, indexOf returns the page number to show.
                int item = list.indexOf((PopType) v.getTag());
                viewPager.setCurrentItem(item);

                for (int i = 0; i < list.size(); i++){
                    list.get(i).setSelected(false);
                }

                list.get(item).setSelected(true);
                // Clearing the box after a category change fires afterTextChanged for the tab now
                // current.
                etSearch.setText("");
                typePopWindow.dismiss();
                break;
            case R.id.tv_discount_search:
                // The search runs only when judgeEditText.isEmpty returns true for the box. The
                // keyboard is hidden first.
                if (judgeEditText.isEmpty(etSearch, "查询内容")){
                    ImmeUtils.hideImme(etSearch);
                    search(judgeEditText.getString(etSearch));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tb_base);
        // The toolbar becomes the support action bar with its default title blanked. The heading
        // is shown in a separate TextView inside the toolbar.
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        title.setText("商家动态");

        etSearch = (EditText) view.findViewById(R.id.et_search);
        new EmojiUtils(etSearch);
        etSearch.addTextChangedListener(this);
        // Hides the keyboard for any editor action. Only the search action runs a query, and an
        // empty box shows a toast instead. Returning false leaves the event unconsumed.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ImmeUtils.hideImme(v);
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!TextUtils.isEmpty(v.getText())){
                        search(v.getText().toString());
                    }else {
                        Toast.makeText(getActivity(), "请输入查询内容", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        view.findViewById(R.id.btn_more).setOnClickListener(this);
        view.findViewById(R.id.tv_discount_search).setOnClickListener(this);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tl_discount);
        tabLayout.setOnTabSelectListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.vp_discount);
        // onPageSelected, registered here, is what loads each page as it is shown.
        viewPager.setOnPageChangeListener(this);
        vAlpha = view.findViewById(R.id.v_alpha);
    }

    /**
     * Does nothing before the categories load. On another page with text in the box, the pager
     * moves to 0 first, and onPageSelected then loads page 0 and moves the selection. For example,
     * on page 2 with "abc" typed, the pager jumps to page 0, then page 0 gets searchDatas("abc").
     */
    private void search(String content){
        isEdit = 0;
        if (listFragments.size() > 0){
            if (viewPager.getCurrentItem() != 0 && !etSearch.getText().toString().equals("")){
                viewPager.setCurrentItem(0);
            }
            DiscountListFragment discountListFragment = listFragments.get(0);
            discountListFragment.searchDatas(content);
        }
    }

    @Override
    public void doBusiness(final Context mContext) {

        // The validator must exist before a search-button click, and widgetClick uses it.
        judgeEditText = new JudgeEditText(mContext);
        loadDatas(mContext);
    }

    private List<DiscountListFragment> listFragments = new ArrayList<>();

    /**
     * Shows the progress indicator here; onEnd dismisses it. The callbacks use the views set in
     * initViews and the passed context.
     */
    private void loadDatas(final Context context){
        activity.showProgress();

        GetGetJoinType getJoin = new GetGetJoinType(new AsyCallBack<GetJoinTypeBean>() {
            @Override
            public void onSuccess(String toast, int type, GetJoinTypeBean getJoinTypeBean) throws Exception {
                super.onSuccess(toast, type, getJoinTypeBean);
                // Only code 200 rebuilds anything. Other codes leave the previous lists and pager
                // unchanged.
                if (getJoinTypeBean.getCode() == 200){

                    // Both lists are cleared so a retry or reload replaces the entries instead of
                    // appending duplicates.
                    list.clear();
                    listFragments.clear();

                    // A failed load adds the error overlay with addToBackStack, so popping the
                    // back stack removes it once data arrives.
                    if (getFragmentManager().findFragmentByTag("LOAD_ERROR_TAG") != null){
                        getFragmentManager().popBackStack();
                    }

                    List<GetJoinTypeBean.AlltypeBean> alltype = getJoinTypeBean.getAlltype();
                    LinkedList<GetJoinTypeBean.AlltypeBean> alltypeBeen = new LinkedList<>();
                    alltypeBeen.addAll(alltype);
                    for (int i = 0; i < alltypeBeen.size(); i++){

                        list.add(new PopType(String.valueOf(alltypeBeen.get(i).getTypeid()), alltypeBeen.get(i).getTname(), false));

                        DiscountListFragment discountListFragment;

                        // The category id is parsed back from PopType's string typeId. i is the
                        // page index, and 4097 is passed through unchanged.
                        discountListFragment = DiscountListFragment.newInstance(i, Integer.parseInt(list.get(i).getTypeId()), 4097);
                        listFragments.add(discountListFragment);
                    }

                    // Selects the first category and starts page 0 loading, matching the pager's
                    // initial page.
                    list.get(0).setSelected(true);
                    listFragments.get(0).loadDatas();

                    // A new adapter is created on every successful load. Its getItemPosition
                    // returns POSITION_NONE, so pages are rebuilt from the refreshed lists.
                    viewPager.setAdapter(new DiscountFragmentAdapter(getFragmentManager()));
                    tabLayout.setViewPager(viewPager);

                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                // Only one error overlay exists at a time, looked up by its tag. Its retry runs
                // loadDatas again with the same context. commitAllowingStateLoss lets the add
                // proceed even after state has been saved.
                Fragment loadErrorFragment = getFragmentManager().findFragmentByTag("LOAD_ERROR_TAG");
                if (loadErrorFragment == null){
                    loadErrorFragment = LoadErrorFragment.newInstance("数据加载失败，请点击重试");
                    ((LoadErrorFragment)loadErrorFragment).setOnReloadListener(new LoadErrorFragment.OnReloadListener() {
                        @Override
                        public void reload(View view) {
                            loadDatas(context);
                        }
                    });
                    getFragmentManager().beginTransaction().add(R.id.fl_content2, loadErrorFragment, "LOAD_ERROR_TAG").addToBackStack(null).commitAllowingStateLoss();
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                activity.dismiss();
            }
        });
        getJoin.execute(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Loads the newly shown page and moves the selected flag to it, so the picker highlights the
     * current category.
     */
    @Override
    public void onPageSelected(int position) {
        listFragments.get(position).loadDatas();

        for (int i = 0; i < list.size(); i++){
            list.get(i).setSelected(false);
        }

        list.get(position).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "state = " + state);
        switch (state){
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING. A drag starting from page 0 with text in
            // the box clears it, and afterTextChanged then calls search("") while tab 0 is still
            // current.
            case 1:
                //开始滚动
                if (!etSearch.getText().toString().equals("") && viewPager.getCurrentItem() == 0){
                    etSearch.setText("");
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (etSearch.getText().toString().trim().equals("")){
            isEdit = 1;
        }

        if (tabLayout.getCurrentTab() == 0){
            search("");
        }
    }

    @Override
    public void onTabSelect(int position) {
        if (position != 0 && !etSearch.getText().toString().trim().equals("")){
            etSearch.setText("");
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Reads the outer `list` and `listFragments` directly, so the page count and titles follow the
     * latest successful load.
     */
    class DiscountFragmentAdapter extends FragmentStatePagerAdapter{

        public DiscountFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            DiscountListFragment fragment = listFragments.get(position);

            if (position == 0){
                fragment.loadDatas();
            }

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-request every page whenever the data
            // set changes.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getType();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            listFragments.set(position, DiscountListFragment.newInstance(position, Integer.parseInt(list.get(position).getTypeId()), 4097));

            super.destroyItem(container, position, object);
        }
    }
}
