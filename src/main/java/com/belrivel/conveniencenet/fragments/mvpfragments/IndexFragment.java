/*
 * Drives the index screen as the View side of an MVP contract. IndexPresenter loads data and calls
 * back methods such as showDatas, showLoading and showDache. Clicks on the header, the city popup
 * and the list rows are forwarded to presenter methods or open activities directly. The content is
 * a RecyclerView whose inner IndexAdapter inflates one of six layouts, chosen by the integer type
 * each IndexData reports, and wires the children's clicks to itself. A Handler reloads data every
 * 30 seconds while the fragment is resumed, and the retained instance keeps the adapter and
 * presenter when the view is re-created. After each data set is shown, a separate asynchronous
 * request fetches three pictures that fill the type 259 row.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.activitys.append.StoreListActivity;
import com.belrivel.conveniencenet.activitys.index.ADDetailsActivity;
import com.belrivel.conveniencenet.activitys.index.EmitMoneyShopActivity;
import com.belrivel.conveniencenet.activitys.index.FreeRideActivity;
import com.belrivel.conveniencenet.activitys.index.FreeShippingActivity;
import com.belrivel.conveniencenet.activitys.index.InquireAboutActivity;
import com.belrivel.conveniencenet.activitys.index.LetterActivity;
import com.belrivel.conveniencenet.activitys.index.SearchActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.appendbeans.NewPlateSpecialBean;
import com.belrivel.conveniencenet.bean.indexbeans.IndexSendData;
import com.belrivel.conveniencenet.bean.indexbeans.dialogbeans.DialogBean1;
import com.belrivel.conveniencenet.bean.indexbeans.indexbeans.IndexData;
import com.belrivel.conveniencenet.bean.indexbeans.indexbeans.IndexFirstData;
import com.belrivel.conveniencenet.bean.indexbeans.indexbeans.IndexFourthData;
import com.belrivel.conveniencenet.bean.indexbeans.indexbeans.IndexLoadErrorData;
import com.belrivel.conveniencenet.bean.indexbeans.indexbeans.IndexSecondData;
import com.belrivel.conveniencenet.contracts.IndexContracts;
import com.belrivel.conveniencenet.data.model.IndexData.AdBean;
import com.belrivel.conveniencenet.data.model.LegData;
import com.belrivel.conveniencenet.data.model.ServiceData;
import com.belrivel.conveniencenet.data.model.TaxiAndData;
import com.belrivel.conveniencenet.fragments.simplefragments.DialogFragment1;
import com.belrivel.conveniencenet.fragments.simplefragments.DialogFragment3;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.append.NewPlateSpecialAsyGet;
import com.belrivel.conveniencenet.presenters.IndexPresenter;
import com.belrivel.conveniencenet.presenters.SearchPresenter;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.UIUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.IndexPopWindow;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements IndexContracts.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Receives the visit text passed to showHead and showVisit; both methods write the same view.
     */
    private TextView tvPv;

    /**
     * Host activity cast to BaseActivity in onAttach. It drives the progress overlay in
     * showLoadingAlpha and is the context of the store list intents in the adapter.
     */
    private BaseActivity activity;

    private View rootView;

    private NestedScrollView svError;

    private SwipeRefreshLayout refreshLayout;

    private TextView tvLoadError;

    private RecyclerView recyclerView;

    private IndexAdapter adapter;

    private IndexPopWindow indexPopWindow;

    private static final String OUTSTATE_TAG = "OUTSTATE_TAG";

    private SearchPresenter searchPresenter;

    private IndexContracts.Presenter mPresenter;
    private CollapsingToolbarLayout ctlIndex;
    private Toolbar toolbar;
    private TextView tv_location;
    View view2;


    private DialogFragment1 dacheFragment;

    private DialogFragment1 paotuiFragment;

    private List<DialogBean1> dialogBean1s = new ArrayList<>();

    private List<DialogFragment1> dialogFragment1s = new ArrayList<>();

    private ChangeFragment<String> activity1;
    /**
     * Gates the reload chain: the handler reloads and reschedules only while this is true, and
     * onResume, onPause and onDestroy flip it.
     */
    private boolean isBegin = true;
    // 页面可见时每30秒重新加载一次数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When false, the message is consumed without scheduling another, which ends the chain
            // until onResume starts a new one.
            if (isBegin) {
                mPresenter.loadDatas(true);
                handler.sendEmptyMessageDelayed(0, 30000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A message already queued is not removed here; it still fires once, sees false and stops.
        isBegin = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        // The same host is also cast to ChangeFragment so showFavorable can ask it to switch
        // fragments by a string key; the host must implement both types or these casts throw
        // ClassCastException.
        activity1 = (ChangeFragment<String>) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per retained instance with an empty list; because the fragment is retained,
        // the same adapter and its list are reattached to the new RecyclerView in initViews after
        // a configuration change.
        adapter = new IndexAdapter(new ArrayList<IndexData>(0));
        isUseViewLoader = true;
        // This and onResume are the places outside the handler that start the reload chain. With
        // setRetainInstance(true), onCreate runs once per retained instance, not once per
        // configuration change.
        handler.sendEmptyMessageDelayed(0, 30000);
        setRetainInstance(true);
    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_index;
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.bn_indexpop:
                // A selected popup button stands for an area that can be chosen, and its tag
                // carries the IndexPopData handed to the presenter; an unselected one only shows a
                // toast.
                if (view.isSelected()) {
                    indexPopWindow.dismiss();
                    mPresenter.refreseCity((IndexPopWindow.IndexPopData) view.getTag());
                } else {
                    Toast.makeText(getActivity(), "该区域未开通服务", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bn_indexpop_change:
                // Opens the letter-indexed city list and closes the popup.
                Intent intent = new Intent(getActivity(), LetterActivity.class);
                startActivity(intent);
                indexPopWindow.dismiss();
                break;
            case R.id.rl_location:
                Log.d(TAG, "定位");
                mPresenter.openLocation(view);
                break;
            case R.id.tv_index_service:
                Log.d(TAG, "招商客服");
                mPresenter.openService();
                break;
            case R.id.rl_index_search:
                Log.d(TAG, "搜索");
                mPresenter.openSearch();
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isBegin = true;
        // Removing first keeps a single chain: without it, the message queued in onCreate and the
        // one queued here would both reschedule, giving two reloads every 30 seconds.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 30000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the flag is cleared; if the fragment resumes before the pending message fires,
        // onResume removes it, otherwise it fires once and stops.
        isBegin = false;
    }

    @Override
    public void initViews(View view) {
        rootView = view;
        view2 = view.findViewById(R.id.ctl_index);
        // The header ids registered with this fragment as listener are the ones widgetClick
        // switches on.
        view2.findViewById(R.id.tv_index_service).setOnClickListener(this);
        tv_location = (TextView) view2.findViewById(R.id.tv_index_location);
        view2.findViewById(R.id.rl_location).setOnClickListener(this);
        tvPv = (TextView) view2.findViewById(R.id.tv_pv);
        view2.findViewById(R.id.rl_index_search).setOnClickListener(this);

        toolbar = (Toolbar) view.findViewById(R.id.tb_index);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        final View view1 = view.findViewById(R.id.rl_index_head);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.abl_index);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // At offset 0 the bar is fully expanded and the head row is shown; once the offset
                // reaches the total scroll range the bar is fully collapsed and the head is
                // hidden. Between the two nothing changes, so with a range of 300 an offset of
                // -150 keeps whichever state was set last.
                if (verticalOffset == 0) {
                    view1.setVisibility(View.VISIBLE);
                }

                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    view1.setVisibility(View.INVISIBLE);
                }
            }
        });
        ctlIndex = (CollapsingToolbarLayout) view.findViewById(R.id.ctl_index);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_index);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A swipe calls onRefresh, which restarts location rather than reloading data directly.
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_index);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter from onCreate is reused, so after view re-creation the rows it already holds
        // show again without a reload.
        recyclerView.setAdapter(adapter);

        View bgLoad = view.findViewById(R.id.bgload);
        // The popup receives this fragment and the bgload view; showLocation later displays it
        // anchored to a given view.
        indexPopWindow = new IndexPopWindow(getActivity(), this, bgLoad);
    }

    @Override
    public void doBusiness(Context mContext) {
        //已有Presenter则重新开始，否则新建Presenter
        if (mPresenter != null)
            mPresenter.start();
        else
            mPresenter = new IndexPresenter(this, getActivity());
    }

    @Override
    public void showDatas(List<IndexData> indexDatas) {

        // Replaces the rows in place, then starts the three-picture request each time data
        // arrives; its result lands in loadImg, which works whether or not the type 259 row has
        // been bound yet.
        adapter.repleaceDatas(indexDatas);
        recyclerView.setVisibility(View.VISIBLE);
        newPlateSpecial.execute(getActivity());
        Log.d(TAG, "-->showDatas()" + indexDatas.toString());
    }

    @Override
    public void showElements(int type) {

    }

    @Override
    public void showDialogFragment(int type) {

    }

    @Override
    public void showLocation(View view) {

        // The saved city id, or an empty string when none is stored, is handed to the popup
        // together with the anchor view.
        indexPopWindow.show(view, BaseApplication.spUtils.getString("city_id", ""));

    }

    @Override
    public void showADView(String adId) {
        Intent intent = new Intent(getActivity(), ADDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("adId", adId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void callPhone(String phoneNumber) {
        CallUtils.callPhone(getActivity(), phoneNumber);
    }

    @Override
    public void showShopDetails(String shopId) {
        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
        intent.putExtra("jid", shopId);
        startActivity(intent);
    }

    @Override
    public void showSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoadDataError() {
        Toast.makeText(getActivity(), "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAttentionSuccess() {

    }

    @Override
    public void showGetDiscountSuccess(View v) {
        // Flips the button's selected state and labels it with a fixed text.
        v.setSelected(!v.isSelected());
        String s = "已领取";
        ((Button) v).setText(s);
    }

    @Override
    public void showAttentionError(String message, View view) {
        if (!"".equals(message))
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // Undoes the toggle that the adapter's onClick made on the attention button before the
        // request, and restores the label that matches the reverted state; an empty message skips
        // the toast.
        view.setSelected(!view.isSelected());
        String s = view.isSelected() ? "关注" : "已关注";
        ((TextView) view).setText(s);
    }

    @Override
    public void showGetDiscountEttor(String message, View v) {
        if (!"".equals(message))
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLocationCity(String cityName) {
        Log.d(TAG+"--> setLocationCity:cityName = "+cityName);
        tv_location.setText(cityName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showHead(String visit) {
        tvPv.setText(visit);
    }

    @Override
    public void showLoading(final boolean isShow) {
        // Null before initViews has run. Posting defers setRefreshing to the view's message queue,
        // so it runs on the UI thread after pending layout work.
        if (refreshLayout != null)
            refreshLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(isShow);
                        }
                    }
            );
    }

    @Override
    public void showLoadingAlpha(boolean isShow) {
        // Delegates to the host BaseActivity set in onAttach.
        if (isShow) {
            activity.showProgress();
        } else {
            activity.dismiss();
        }
    }

    @Override
    public void showLogin() {
        Toast.makeText(getActivity(), "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        Bundle bundle = new Bundle();
        // Passes the host activity's class and an index of 0 to the login screen.
        bundle.putSerializable("LOGIN_KEY", getActivity().getClass());
        bundle.putInt("INDEX_KEY", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showFavorable() {
        // Switching is left to the host, reached through the ChangeFragment cast made in onAttach.
        activity1.changeFragment("SHOW_FAVORABLE");
    }

    @Override
    public void showVisit(String visit) {
        tvPv.setText(visit);
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showChangeCity() {
        new AlertDialog.Builder(getActivity())
                .setTitle("当前定位城市为"+BaseApplication.spUtils.getString("area_name","东宁")+"，是否切换？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Choosing yes blanks both saved area keys before asking the presenter to
                        // reload the index types; choosing no leaves everything unchanged.
                        BaseApplication.spUtils.putString("SAVE_AREAINFO_ID","");
                        BaseApplication.spUtils.putString("SAVE_AREAINFO_NAME","");
                        mPresenter.loadIndexType(false);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                }).show();
    }

    @Override
    public void showLocationCity(String city) {
        // Looks the label up again when it is null, using the header view kept by initViews; a
        // null city clears the text.
        if (tv_location == null) {
            tv_location = (TextView) view2.findViewById(R.id.tv_index_location);
        }
        if (city != null) {
            tv_location.setText(city);
        } else {
            tv_location.setText("");
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showNoDacheorPaotui() {
        Toast.makeText(getActivity(), "该区域还未开通这项业务", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadError(List<IndexData> list) {
        // The presenter's error list replaces the current rows in the same adapter.
        adapter.repleaceDatas(list);
    }

    @Override
    public void showLocationError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> void showDache(T t) {
        // The payload must be a TaxiAndData. Its name heads the dialog, together with a background
        // and three button labels, and the whole object travels under DATA_KEY.
        TaxiAndData taxiAndData = (TaxiAndData) t;
        DialogFragment1 dialogFragment1 = new DialogFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DIALOG_TYPE",
                new DialogBean1(taxiAndData.getCarname(),
                        R.mipmap.dialog_dache_bg,
                        getActivity().getString(R.string.dialog_dache_button1),
                        getActivity().getString(R.string.dialog_dache_button2),
                        getActivity().getString(R.string.dialog_dache_button3))
        );
        bundle.putSerializable("DATA_KEY", taxiAndData);
        dialogFragment1.setArguments(bundle);
        // A new DialogFragment1 is built on every call; the lookup by the tag dache decides
        // whether it is added under that tag before being shown.
        if (getFragmentManager().findFragmentByTag("dache") == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialogFragment1, "dache");
            transaction.show(dialogFragment1);
            transaction.commit();
        } else
            getFragmentManager().beginTransaction().show(dialogFragment1).commit();
    }

    @Override
    public <T> void showPaotui(T t) {
        // Same flow as showDache, with LegData, its own background and labels, and the tag paotui.
        LegData legData = (LegData) t;
        DialogFragment1 dialogFragment2 = new DialogFragment1();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("DIALOG_TYPE",
                new DialogBean1(legData.getLegname(),
                        R.mipmap.dialog_paotui_bg,
                        getActivity().getString(R.string.dialog_paotui_button1),
                        getActivity().getString(R.string.dialog_paotui_button2),
                        getActivity().getString(R.string.dialog_paotui_button3))
        );
        bundle2.putSerializable("DATA_KEY", legData);
        dialogFragment2.setArguments(bundle2);
        if (getFragmentManager().findFragmentByTag("paotui") == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialogFragment2, "paotui");
            transaction.show(dialogFragment2);
            transaction.commit();
        } else
            getFragmentManager().beginTransaction().show(dialogFragment2).commit();
    }

    @Override
    public <T> void showDianhua(T t) {
        Intent intent = new Intent(getActivity(), InquireAboutActivity.class);
        startActivity(intent);
    }

    @Override
    public <T> void showSonghuo(T t) {
        Intent intent = new Intent(getActivity(), FreeShippingActivity.class);
        Bundle bundle = new Bundle();
        // The payload must be a String; any other type throws ClassCastException at this cast.
        bundle.putString("TYPE_KEY", (String) t);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public <T> void showShunfeng(T t) {
        Intent intent = new Intent(getActivity(), FreeRideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_KEY", (String) t);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public <T> void showErshou(T t) {
        Intent intent = new Intent(getActivity(), EmitMoneyShopActivity.class);
        Bundle bundle = new Bundle();
        // showErshou, showFangchan, showChudui, showWupin and showZhaopin all open
        // EmitMoneyShopActivity with an IndexSendData under TYPE_KEY; only the payload the
        // presenter builds tells them apart.
        bundle.putSerializable("TYPE_KEY", (IndexSendData) t);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public <T> void showFangchan(T t) {
        Intent intent = new Intent(getActivity(), EmitMoneyShopActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TYPE_KEY", (IndexSendData) t);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public <T> void showChudui(T t) {
        Intent intent = new Intent(getActivity(), EmitMoneyShopActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TYPE_KEY", (IndexSendData) t);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public <T> void showWupin(T t) {
        Intent intent = new Intent(getActivity(), EmitMoneyShopActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TYPE_KEY", (IndexSendData) t);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public <T> void showZhaopin(T t) {
        Intent intent = new Intent(getActivity(), EmitMoneyShopActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TYPE_KEY", (IndexSendData) t);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public <T> void showService(T t) {
        // An existing service dialog found by tag is shown again; otherwise one is built from the
        // ServiceData payload. Both paths show it under the same tag.
        Fragment service = getFragmentManager().findFragmentByTag("service");
        if (service == null) {
            service = DialogFragment3.newInstance((ServiceData) t);
            ((DialogFragment) service).show(getFragmentManager(), "service");
        } else {
            ((DialogFragment) service).show(getFragmentManager(), "service");
        }
    }

    @Override
    public void setPresenter(IndexContracts.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh goes through location first, with false as the flag, rather than
        // calling loadDatas.
        mPresenter.startLocation(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Maps each IndexData to a row by its integer type, inflating a layout per type and binding by
     * walking view trees. It is also the click listener for every row child it wires, and routes
     * those clicks to the presenter or to activities.
     */
    private class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.IndexHolder> implements View.OnClickListener {

        private List<IndexData> list;

        public IndexAdapter(List<IndexData> list) {
            this.list = list;
        }

        /**
         * Drawee views of the most recently bound type 259 row. They stay null until such a row is
         * bound, and with several such rows only the last one is kept.
         */
        public SimpleDraweeView img1, img2, img3;

        /**
         * Picture names from the last loadImg call, kept so a later bind of the type 259 row can
         * apply them.
         */
        private String url1, url2, url3;

        /**
         * Stores the pictures and loads them once a 259 row has been bound, because img1 to img3
         * are assigned only in onBindViewHolder for that type. Each argument is appended to a
         * fixed base URL.
         */
        public void loadImg(String img1, String img2, String img3) {
            url1 = img1;
            url2 = img2;
            url3 = img3;
            if (this.img1 == null) {
                return;
            }
            this.img1.setImageURI(Uri.parse("http://www.shop-host.example/" + img1));
            this.img2.setImageURI(Uri.parse("http://www.shop-host.example/" + img2));
            this.img3.setImageURI(Uri.parse("http://www.shop-host.example/" + img3));
        }

        public void repleaceDatas(List<IndexData> list) {
            // Clears and refills the list object passed to the constructor instead of swapping the
            // reference.
            this.list.clear();
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public IndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Each type from 257 to 262 inflates its own layout with no parent; any other type
            // throws, so every IndexData must report one of these six values.
            switch (viewType) {
                case 257:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.index_first, null);
                    ViewUtils.loadView(IndexFragment.this, view);
                    break;
                case 258:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.index_second, null);
                    ViewUtils.loadView(IndexFragment.this, view);
                    break;
                case 259:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.index_third, null);
                    ViewUtils.loadView(IndexFragment.this, view);
                    break;
                case 260:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.index_fourth, null);
                    ViewUtils.loadView(IndexFragment.this, view);
                    break;
                case 261:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.index_fifth, null);
                    ViewUtils.loadView(IndexFragment.this, view);
                    break;
                case 262:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.index_load_error, null);
                    ViewUtils.loadView(IndexFragment.this, view);
                    break;
                default:
                    throw new RuntimeException("error!can't find type=" + viewType);
            }
            IndexHolder holder1 = new IndexHolder(view);

            return holder1;
        }

        @Override
        public void onBindViewHolder(IndexHolder holder, int position) {
            IndexData data = list.get(position);
            Log.e("indexFragment", "onBindViewHolder " + data.getType());
            switch (data.getType()) {
                case 257:
                    // The type alone is not relied on: the row is filled only when the data is an
                    // IndexFirstData.
                    if (data instanceof IndexFirstData) {

                        List<IndexFirstData.IndexFirstType> indexFirstDatas = ((IndexFirstData) data).getList();
                        ViewGroup parentView = (ViewGroup) holder.view;
                        View childViews = parentView.getChildAt(0);
                        if (childViews instanceof LinearLayout) {
                            LinearLayout linearLayout1 = (LinearLayout) childViews;
                            int rCount = linearLayout1.getChildCount();
                            Log.d(TAG, "-->frist count = " + rCount);
                            // Binding proceeds only when the first child of the item root is a
                            // LinearLayout with exactly two children; the loop then reads the item
                            // root's children at indexes 0 and 1.
                            if (rCount == 2) {
                                Log.d(TAG, "-->in first if count = 2");
                                for (int i = 0; i < rCount; i++) {
                                    childViews = parentView.getChildAt(i);
                                    if (childViews instanceof LinearLayout) {
                                        Log.d(TAG, "-->in first if childView instanceof LinearLayout");
                                        LinearLayout linearLayoutHorizontal = (LinearLayout) childViews;
                                        int childCount = linearLayoutHorizontal.getChildCount();
                                        Log.d(TAG, "--> childCount = " + childCount);
                                        for (int j = 0; j < childCount; j++) {
                                            View rowView = linearLayoutHorizontal.getChildAt(j);
                                            int count = ((LinearLayout) rowView).getChildCount();
                                            // Only rows with exactly five cells are filled. Row j,
                                            // cell k takes item j*5+k of getList, so cell 2 of row
                                            // 1 gets item 7; the list must reach that index or get
                                            // throws.
                                            if (count == 5) {
                                                Log.d(TAG, "-->in first if count == 5");
                                                for (int k = 0; k < count; k++) {
                                                    View itemView = ((LinearLayout) rowView).getChildAt(k);
                                                    int id = itemView.getId();
                                                    Log.d(TAG, "--> viewId = " + id);
                                                    if (itemView instanceof RelativeLayout) {
                                                        itemView.setOnClickListener(this);
                                                        RelativeLayout rl = (RelativeLayout) itemView;
                                                        // The tag holds the id and the title joined by a
                                                        // comma; onClick splits it and keeps the part before
                                                        // the first comma as the id.
                                                        rl.setTag(indexFirstDatas.get(j * 5 + k).getId() + "," + indexFirstDatas.get(j * 5 + k).getTitle());
                                                        int rlCount = rl.getChildCount();
                                                        for (int l = 0; l < rlCount; l++) {
                                                            if (rl.getChildAt(l) instanceof TextView) {
                                                                String title = indexFirstDatas.get(j * 5 + k).getTitle();
                                                                // j*2+k is 0 only for row 0 cell 0 and 1 only for
                                                                // row 0 cell 1, so only these two cells get a
                                                                // built-in title when the server title is null or
                                                                // the literal text null.
                                                                if ((title == null || title.equals("null")) && (j * 2 + k) == 0) {
                                                                    title = "5元打车";
                                                                }
                                                                if ((title == null || title.equals("null")) && (j * 2 + k) == 1) {
                                                                    title = "4元跑腿";
                                                                }
                                                                Log.d(TAG + "--> title = " + title);
                                                                ((TextView) rl.getChildAt(l)).setText(title);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    break;
                case 258:
                    if (data instanceof IndexSecondData) {
                        IndexSecondData datas = (IndexSecondData) data;
                        ViewGroup parentView = (ViewGroup) holder.view;
                        int childCount = parentView.getChildCount();
                        if (childCount > 0) {
                            for (int i = 0; i < childCount; i++) {
                                View view1 = parentView.getChildAt(i);
                                if (view1 instanceof RelativeLayout) {
                                    int count = ((RelativeLayout) view1).getChildCount();
                                    if (count > 0) {
                                        for (int j = 0; j < count; j++) {
                                            View view2 = ((RelativeLayout) view1).getChildAt(j);
                                            if (view2 instanceof Banner) {
                                                Log.d(TAG + "--> VerticalBannerView");
                                                final Banner banner = (Banner) view2;
                                                List<AdBean> imgUrls = datas.getRightImeUrls();
                                                if (imgUrls.size() > 0) {
                                                    for (AdBean adBean : imgUrls) {
                                                        if (!adBean.getImage().startsWith("http://www.shop-host.example/") && !adBean.getImage().startsWith("res:///")) {
                                                            adBean.setImage("http://www.shop-host.example/" + adBean.getImage());
                                                        }
                                                    }
                                                } else {
                                                    // An empty list gets one local placeholder with id
                                                    // -1, which GlideImageLoader's click handler treats
                                                    // as no ad and answers with a toast.
                                                    AdBean adBean = new AdBean();
                                                    adBean.setImage("res:///" + R.mipmap.load_error);
                                                    adBean.setId(-1);
                                                    imgUrls.add(adBean);
                                                }
                                                android.util.Log.d(TAG, "imgUrls = " + imgUrls.toString());
                                                banner.setImageLoader(new GlideImageLoader());
                                                banner.setBannerStyle(0);
                                                // The banner is reconfigured and restarted on every
                                                // bind of this row.
                                                banner.setImages(imgUrls);
                                                banner.start();
                                            }
                                            if (view2 instanceof RelativeLayout) {
                                                view2.setOnClickListener(this);
                                                int innerCount = ((RelativeLayout) view2).getChildCount();
                                                for (int k = 0; k < innerCount; k++) {
                                                    View view3 = ((RelativeLayout) view2).getChildAt(k);
                                                    if (view3 instanceof SimpleDraweeView) {
                                                        // Only the drawee with id sdv_indexsecond_left gets
                                                        // an image, built from the base URL and the left
                                                        // picture's name.
                                                        if (view3.getId() == R.id.sdv_indexsecond_left) {
                                                            String leftImage = "http://www.shop-host.example/" + datas.getLeftImgUrl().getImage();
                                                            Log.d("leftImage = " + leftImage);
                                                            ((SimpleDraweeView) view3).setImageURI(Uri.parse(leftImage));
                                                        }
                                                        // Every drawee in the block, not only the left one,
                                                        // gets the listener and the left picture's Integer
                                                        // id as its tag; onClick turns that tag into a
                                                        // string for openADDetails.
                                                        view3.setOnClickListener(this);
                                                        view3.setTag((Integer) datas.getLeftImgUrl().getId());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 259:
                    ViewGroup appendview = (ViewGroup) holder.view.findViewById(R.id.append_container);
                    // These assignments set the adapter fields that loadImg writes to, so loadImg
                    // can reach the views only after this bind.
                    img1 = (SimpleDraweeView) appendview.findViewById(R.id.fresh_up);
                    img1.setOnClickListener(this);
                    img2 = (SimpleDraweeView) appendview.findViewById(R.id.special_charge);
                    img2.setOnClickListener(this);
                    img3 = (SimpleDraweeView) appendview.findViewById(R.id.good_common);
                    img3.setOnClickListener(this);
                    // A non-null url1 means the picture request finished before this row was
                    // bound; applying the stored names here covers that order.
                    if (url1 != null) {
                        loadImg(url1, url2, url3);
                    }

                    break;
                case 260:
                    IndexFourthData fourthData = (IndexFourthData) data;
                    ViewGroup view = (ViewGroup) holder.view;
                    View ll_index = view.findViewById(R.id.ll_index);
                    // The shop id rides on the row's tag and is read back in onClick as the
                    // argument to openShopDetails.
                    ll_index.setTag(fourthData.getJid());
                    ll_index.setOnClickListener(this);
                    String fourImgUrl = fourthData.getShopImgUrl();
                    String imgUrl = "http://www.shop-host.example/" + Uri.parse(fourImgUrl);
                    ImageView sdv = (ImageView) view.findViewById(R.id.sdv_indexfourth);
                    // The tag under imageloader_uri records the URL last requested for this
                    // recycled ImageView. Only when it differs is the default image set first, so
                    // a reused row shows the placeholder instead of another shop's picture, while
                    // rebinding the same shop does not flash.
                    String tag = (String) sdv.getTag(R.id.imageloader_uri);
                    if (!imgUrl.equals(tag)) {
                        sdv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_defaultimg));
                    }
                    sdv.setTag(R.id.imageloader_uri, imgUrl);
                    GlideLoader.getInstance().get(getActivity(), imgUrl, sdv, ImageView.ScaleType.FIT_XY);
                    SimpleDraweeView shop_type = (SimpleDraweeView) view.findViewById(R.id.shop_type);
                    shop_type.setImageURI(Uri.parse("http://www.shop-host.example/" + fourthData.getType_icon()));
                    TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
                    shop_name.setText(fourthData.getShopName());
                    ImageView evaluate_star = (ImageView) view.findViewById(R.id.evaluate_star);
                    // The star value arrives as a string and must be a decimal integer, or
                    // parseInt throws NumberFormatException.
                    UIUtils.setStart(Integer.parseInt(fourthData.getEvaluate_star()), getActivity(), evaluate_star);
                    TextView evaluate_num = (TextView) view.findViewById(R.id.evaluate_num);
                    evaluate_num.setText(fourthData.getEvaluate_num() + "人评分");
                    TextView sold_num = (TextView) view.findViewById(R.id.sold_num);
                    sold_num.setText("月售" + fourthData.getSold_num() + "份");
                    TextView distance = (TextView) view.findViewById(R.id.tv_indexfourth_distance);
                    distance.setText(fourthData.getDistance() + "m");
                    TextView address = (TextView) view.findViewById(R.id.address);
                    address.setText("地址:" + fourthData.getAddress());
                    break;
                case 261:

                    holder.view.findViewById(R.id.bn_index_more).setOnClickListener(this);

                    break;
                case 262:
                    // The error row is sized to the screen width and height saved in preferences;
                    // a missing value falls back to WRAP_CONTENT.
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                            BaseApplication.spUtils.getInt("screenWidth", ViewGroup.LayoutParams.WRAP_CONTENT),
                            BaseApplication.spUtils.getInt("screenHeight", ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.view.setLayoutParams(layoutParams);
                    // The item is re-read by position and cast, so data of type 262 must be an
                    // IndexLoadErrorData.
                    IndexLoadErrorData loadErrordata = (IndexLoadErrorData) list.get(position);
                    Log.d(TAG + "--> loaderror = " + loadErrordata.toString());
                    TextView tvLoadError = (TextView) holder.view.findViewById(R.id.tv_loaderror);
                    tvLoadError.setText(loadErrordata.getText());
                    break;
            }
        }

        /**
         * Banner loader for AdBean items: createImageView supplies a SimpleDraweeView, and
         * displayImage depends on that when it casts the view.
         */
        private class GlideImageLoader extends ImageLoader {
            @Override
            public void displayImage(Context context, Object path, final ImageView imageView) {
                final AdBean path1 = (AdBean) path;
                // Backslashes in the stored path become forward slashes before the URI is parsed.
                final String p1 = path1.getImage().replace("\\", "/");
                SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                // The load_error picture serves as both placeholder and failure image,
                // center-cropped, while a loaded picture is stretched with FIT_XY.
                GenericDraweeHierarchy hierarchy = builder.setFailureImage(R.mipmap.load_error)
                        .setPlaceholderImage(R.mipmap.load_error)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                draweeView.setHierarchy(hierarchy);
                hierarchy = draweeView.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A real ad opens the detail screen with its id passed as a string.
                        if (path1.getId() != -1) {
                            Intent intent = new Intent(getActivity(), ADDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("adId", String.valueOf(path1.getId()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "广告虚位以待，详询右上角客服", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                Log.d("rrrrrrrrrrrr", p1);
                draweeView.setImageURI(Uri.parse(p1));
            }

            @Override
            public ImageView createImageView(Context context) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
                return simpleDraweeView;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type reported by the data item selects the layout in onCreateViewHolder and the
            // branch in onBindViewHolder.
            return list.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "-->IndexFragment.onClick()");
            switch (v.getId()) {
                case R.id.fresh_up:
                    // The three picture cells open the store list with type 1, 2 or 3
                    // respectively.
                    startActivity(new Intent(activity, StoreListActivity.class).putExtra("type", "1"));
                    break;
                case R.id.special_charge:
                    startActivity(new Intent(activity, StoreListActivity.class).putExtra("type", "2"));
                    break;
                case R.id.good_common:
                    startActivity(new Intent(activity, StoreListActivity.class).putExtra("type", "3"));
                    break;
                case R.id.rl_indexfirst1:
                    Log.d(TAG, getString(R.string.index_first_jiaoche));
                    mPresenter.openDache();
                    break;
                case R.id.rl_indexfirst2:
                    Log.d(TAG, getString(R.string.index_first_paotui));
                    mPresenter.openPaotui();
                    break;
                case R.id.rl_indexfirst3:
                    Log.d(TAG, getString(R.string.index_first_dianhua));
                    mPresenter.openDianhua();
                    break;
                case R.id.rl_indexfirst4:
                    Log.d(TAG, getString(R.string.index_first_mianfeisong));
                    // Unlike the cells below, this one passes the whole id,title tag.
                    mPresenter.openMianfei((String) v.getTag());
                    break;
                case R.id.rl_indexfirst5:
                    Log.d(TAG, getString(R.string.index_first_shunfengche));
                    // split(",")[0] keeps the id, so a tag such as 12,title yields 12; commas
                    // inside the title do not change it.
                    mPresenter.openShunfeng(((String) v.getTag()).split(",")[0]);
                    break;
                case R.id.rl_indexfirst6:
                    Log.d(TAG, getString(R.string.index_first_ershouche));
                    mPresenter.openErshou(((String) v.getTag()).split(",")[0]);
                    break;
                case R.id.rl_indexfirst7:
                    Log.d(TAG, getString(R.string.index_first_fangchan));
                    mPresenter.openFangchan(((String) v.getTag()).split(",")[0]);
                    break;
                case R.id.rl_indexfirst8:
                    Log.d(TAG, getString(R.string.index_first_menshichudui));
                    mPresenter.openMenshi(((String) v.getTag()).split(",")[0]);
                    break;
                case R.id.rl_indexfirst9:
                    Log.d(TAG, getString(R.string.index_first_ershouwup));
                    mPresenter.openWupin(((String) v.getTag()).split(",")[0]);
                    break;
                case R.id.rl_indexfirst10:
                    Log.d(TAG, getString(R.string.index_first_zhaopin));
                    mPresenter.openZhaopin(((String) v.getTag()).split(",")[0]);
                    break;
                case R.id.rl_indexsecold_left:
                case R.id.sdv_indexsecond_left:
                    Log.d(TAG, getString(R.string.index_toast));
                    mPresenter.openADDetails(String.valueOf((Integer) v.getTag()));
                    break;
                case R.id.bn_index_more:
                    mPresenter.openFavorable();
                    break;
                case R.id.ll_index:
                    Log.d(TAG, "进入详情");
                    mPresenter.openShopDetails("" + v.getTag());
                    break;
                case R.id.bn_indexfourth_attention:
                    Log.d(TAG, ((Button) v).getText().toString());
                    // A tag equal to the saved jid, which defaults to -1, is the user's own shop
                    // and is refused before any state changes.
                    if (((String) v.getTag()).equals(BaseApplication.spUtils.getString("jid", "-1"))) {
                        Toast.makeText(getActivity(), "不能关注自己的店铺", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The state is toggled before the request; showAttentionError flips it back if
                    // the presenter reports a failure.
                    v.setSelected(!v.isSelected());
                    String s = v.isSelected() ? "关注" : "已关注";
                    ((TextView) v).setText(s);
                    mPresenter.attentionShop((String) v.getTag(), v);
                    break;
                case R.id.bn_indexfourth_call:
                    Log.d(TAG, ((Button) v).getText().toString());
                    mPresenter.openCall("" + v.getTag());
                    break;
                default:
                    break;
            }
        }

        /**
         * Holds the item view in a public field that the bind code reads and walks.
         */
        class IndexHolder extends RecyclerView.ViewHolder {

            public View view;

            public IndexHolder(View itemView) {

                super(itemView);
                view = itemView;
            }
        }
    }

    /**
     * Created with the fragment; showDatas executes it after each data set, and a success passes
     * the three picture names to the adapter's loadImg.
     */
    NewPlateSpecialAsyGet newPlateSpecial = new NewPlateSpecialAsyGet(new AsyCallBack<NewPlateSpecialBean>() {

        @Override
        public void onSuccess(String toast, int type, NewPlateSpecialBean info) throws Exception {
            super.onSuccess(toast, type, info);
            adapter.loadImg(info.getNew_shop_pic(), info.getSpecial_price_pic(), info.getQuality_recommend_pic());
        }

    });

}
