/*
 * Shows coupon pages in a ViewPager, one Favorable_vp_Fragment per category, with tabs, a
 * drop-down picker and a search box. getType runs from initViews, fills `list` with the category
 * beans and `fragments` with one page each in the same order, then sets a new
 * FavorableFragmentAdapter on the pager and builds the PopType list `types` for the picker. The
 * `position` field records the last page selected, and reloadDatas, afterTextChanged and the
 * search button use it. A search stops the visible page, moves to page 0 and queries there.
 * Clearing the box reloads the current page by its category id, and pages can ask for the box to
 * be cleared through deleteSearchText.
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
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.PopType;
import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTypeBean;
import com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments.Favorable_vp_Fragment;
import com.belrivel.conveniencenet.fragments.simplefragments.LoadErrorFragment;
import com.belrivel.conveniencenet.internet.GetGetJoinType;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.wigets.TypePopWindow;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FavorableFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TextWatcher, TextView.OnEditorActionListener, Favorable_vp_Fragment.CallBack {
    private EditText search;
    private ViewPager pager;
    private SlidingTabLayout tabLayout;
    private View vAlpha;
    private BaseActivity activity;

    private TypePopWindow typePopWindow;
    private JudgeEditText judgeEditText;

    /**
     * Category beans as received from the server. The same list object is passed to the adapter,
     * so clearing or refilling it here also changes the adapter's count and titles.
     */
    private List<GetJoinTypeBean.AlltypeBean> list = new LinkedList<>();
    private FavorableFragmentAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a BaseActivity; any other host throws ClassCastException. It is used
        // only to show and dismiss progress.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_favorable;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_more:
                v.setSelected(!v.isSelected());
                typePopWindow = new TypePopWindow(getActivity(), this, vAlpha);
                typePopWindow.showAsDropDown(v);
                typePopWindow.setDatas(types);
                break;
            case R.id.tv_favorable_search:
                if (judgeEditText.isEmpty(search, "查询内容")){
                    // Stops the visible page, then moves to page 0. When the page changes,
                    // onPageSelected sets `position` to 0 before the query is sent, so
                    // `fragments.get(position)` targets page 0.
                    fragments.get(pager.getCurrentItem()).stop();

                    ImmeUtils.hideImme(search);
                    pager.setCurrentItem(0);

                    fragments.get(position).initSearchData(search.getText().toString());
                }
                break;
            case R.id.rl_favorable_bg:
                // Views with this id carry their page index as an Integer tag, which is unboxed
                // here to pick the page.
                int tag = (int) v.getTag();
                pager.setCurrentItem(tag);
                break;
            case R.id.bn_item_pop:
                // The picker row's PopType gives the page index, because `types`, `list` and
                // `fragments` share one order. The selected flag then moves to that entry.
                int item = types.indexOf((PopType) v.getTag());
                pager.setCurrentItem(item);

                for (int i = 0; i < types.size(); i++){
                    types.get(i).setSelected(false);
                }

                types.get(item).setSelected(true);
                typePopWindow.dismiss();

                break;
            default:
                break;
        }
    }

    public void scrollToZero(){
        // The null check covers calls made before initViews has created the tab strip.
        if (tabLayout != null && tabLayout.getCurrentTab() != 0){
            tabLayout.setCurrentTab(0);
        }

        reloadDatas();
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.btn_more).setOnClickListener(this);
        view.findViewById(R.id.tv_favorable_search).setOnClickListener(this);

        search = (EditText) view.findViewById(R.id.et_favorable_vp);
        new EmojiUtils(search);
        search.addTextChangedListener(this);
        search.setOnEditorActionListener(this);

        pager = (ViewPager) view.findViewById(R.id.vp_favorable);
        pager.addOnPageChangeListener(this);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tl_match);

        // Categories are fetched whenever the views are built, not in doBusiness.
        getType();

        vAlpha = view.findViewById(R.id.v_alpha);
    }

    private List<Favorable_vp_Fragment> fragments = new ArrayList<>();

    private void getType(){
        activity.showProgress();

        // `list` is emptied before the request. After a failed request it therefore stays empty
        // while `fragments` may still hold earlier pages, and reloadDatas and afterTextChanged
        // check list.size() for that reason.
        list.clear();

        GetGetJoinType getJoinType = new GetGetJoinType(new AsyCallBack<GetJoinTypeBean>() {
            @Override
            public void onSuccess(String toast, int type, GetJoinTypeBean getJoinTypeBean) throws Exception {
                super.onSuccess(toast, type, getJoinTypeBean);
                // Only code 200 rebuilds the pages and types. Other codes change nothing more.
                if (getJoinTypeBean.getCode() == 200){

                    // Removes the error overlay left by an earlier failure, since it was added to
                    // the back stack.
                    if (getFragmentManager().findFragmentByTag("LOAD_ERROR_TAG2") != null){
                        getFragmentManager().popBackStack();
                    }

                    fragments.clear();
                    types.clear();
                    for (int i = 0; i < getJoinTypeBean.getAlltype().size(); i++){
                        list.add(getJoinTypeBean.getAlltype().get(i));
                        // fragments was just cleared, so inserting at index i appends one page per
                        // category.
                        fragments.add(i, new Favorable_vp_Fragment());
                    }

                    adapter = new FavorableFragmentAdapter(getFragmentManager(), list);

                    pager.setAdapter(adapter);
                    tabLayout.setViewPager(pager);

                    // `types` is filled after the adapter is set. onPageSelected checks both list
                    // sizes, so it does nothing while `types` is still empty.
                    for (int i = 0; i < list.size(); i++){
                        types.add(new PopType(String.valueOf(list.get(i).getTypeid()), list.get(i).getTname(), false));
                    }

                    types.get(0).setSelected(true);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                // Adds a single retry overlay under its own tag in fl_content3. Retrying calls
                // getType again.
                Fragment fragment = getFragmentManager().findFragmentByTag("LOAD_ERROR_TAG2");
                if (fragment == null){
                    fragment = LoadErrorFragment.newInstance("数据加载失败，请点击重试");
                    ((LoadErrorFragment)fragment).setOnReloadListener(new LoadErrorFragment.OnReloadListener() {
                        @Override
                        public void reload(View view) {
                            getType();
                        }
                    });
                    getFragmentManager().beginTransaction().add(R.id.fl_content3, fragment, "LOAD_ERROR_TAG2").addToBackStack(null).commitAllowingStateLoss();
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                activity.dismiss();
            }
        });
        getJoinType.execute(getActivity());
    }

    private List<PopType> types = new ArrayList<>();


    @Override
    public void doBusiness(Context mContext) {
        // Only creates the validator used by the search button. Loading starts in initViews
        // instead.
        judgeEditText = new JudgeEditText(mContext);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void reloadDatas(){

        if (fragments.size() > 0 && list.size() > 0){
            fragments.get(position).initData(String.valueOf(list.get(position).getTypeid()));
        }
        if (search != null){
            search.setText("");
        }
    }

    /**
     * Index of the last page reported by onPageSelected. It starts at 0 and changes nowhere else.
     */
    private int position;

    @Override
    public void onPageSelected(int position) {
        this.position = position;

        if (types.size() > 0 && fragments.size() > 0){

            for (int i = 0; i < types.size(); i++){
                types.get(i).setSelected(false);
            }

            types.get(position).setSelected(true);

            fragments.get(position).initData(String.valueOf(list.get(position).getTypeid()));
        }

        if (!search.getText().toString().equals("") && position != 0){
            search.setText("");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(search.getText().toString()) && list.size() > 0){
            fragments.get(position).initData(String.valueOf(list.get(position).getTypeid()));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            ImmeUtils.hideImme(v);
            if (!TextUtils.isEmpty(v.getText())){

                fragments.get(pager.getCurrentItem()).stop();

                pager.setCurrentItem(0);

                fragments.get(0).initSearchData(v.getText().toString());
            }else {
                Toast.makeText(getActivity(), "请输入查询内容", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    public void deleteSearchText(boolean isDelete) {
        if (isDelete){
            search.setText("");
        }
    }

    class FavorableFragmentAdapter extends FragmentStatePagerAdapter{

        private List<GetJoinTypeBean.AlltypeBean> list;

        public FavorableFragmentAdapter(FragmentManager fm, List<GetJoinTypeBean.AlltypeBean> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {

            Favorable_vp_Fragment fragment = fragments.get(position);
            fragment.setOnDeleteSearchListener(FavorableFragment.this);

            Bundle bundle = new Bundle();
            bundle.putString("type", String.valueOf(list.get(position).getTypeid()));

            // setArguments works only on a fragment that has not been added yet. destroyItem puts
            // a new instance in the slot, so this call receives one that has not been added.
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getTname();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Replaces the slot with a new page before the base class removes the old one, so the
            // next getItem returns a fragment that has not been added yet.
            fragments.set(position, new Favorable_vp_Fragment());
            super.destroyItem(container, position, object);
        }
    }

    public void stop() {
        // Does nothing until pages exist. Otherwise it stops the page the pager is showing.
        if (fragments.size() > 0){
            Favorable_vp_Fragment fragment = fragments.get(pager.getCurrentItem());
            if (fragment != null){
                fragment.stop();
            }
        }
    }
}
