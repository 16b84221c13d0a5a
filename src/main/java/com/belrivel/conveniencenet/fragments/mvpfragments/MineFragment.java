/*
 * Shows the "mine" (user profile) screen: a header with avatar and name, plus rows that open
 * order, shop, publish, coupon, join, settings, bind-phone and help screens. Every time the
 * fragment resumes or is pulled to refresh, initData asks the server for the current login state
 * using the stored uid, then fills the header and caches shop and phone flags in fields. Row
 * clicks reach widgetClick, which passes a string key to the presenter or starts an activity
 * directly. showChildView turns those same keys into intents and reads the cached flags to decide
 * which screen opens, if any.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.MainActivity;
import com.belrivel.conveniencenet.activitys.append.MyOrderActivity;
import com.belrivel.conveniencenet.activitys.append.MyShopActivity;
import com.belrivel.conveniencenet.activitys.mine.BindphoneActivity;
import com.belrivel.conveniencenet.activitys.mine.GetCouponActivity;
import com.belrivel.conveniencenet.activitys.mine.HelpActivity;
import com.belrivel.conveniencenet.activitys.mine.JoinActivity;
import com.belrivel.conveniencenet.activitys.mine.MessageCenterActivity;
import com.belrivel.conveniencenet.activitys.mine.MineShopInfoActivity;
import com.belrivel.conveniencenet.activitys.mine.MineattentionActivity;
import com.belrivel.conveniencenet.activitys.mine.MinepublishActivity;
import com.belrivel.conveniencenet.activitys.mine.PersonInformationActivity;
import com.belrivel.conveniencenet.activitys.mine.SettingActivity;
import com.belrivel.conveniencenet.activitys.mine.ShowChangeHeadActivity;
import com.belrivel.conveniencenet.contracts.MineContracts;
import com.belrivel.conveniencenet.data.model.internetbeans.KeepLoginBean;
import com.belrivel.conveniencenet.internet.GetKeepLogin;
import com.belrivel.conveniencenet.presenters.MinePresenter;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.http.AsyCallBack;

/**
 * 描    述：我的
 */
public class MineFragment extends BaseFragment implements MineContracts.View, AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Declared but not read anywhere in this class.
     */
    private static final int TO_LOGIN = 1000;

    /**
     * Set through setPresenter or created lazily on the first click; refreshView depends on it
     * being set already.
     */
    private MineContracts.Presenter presenter;

    private RelativeLayout relative;
    private Toolbar toolbar;


    private SwipeRefreshLayout refreshLayout;

    private LinearLayout ll_mine_myorder;
    private SimpleDraweeView head;
    private TextView username;
    private TextView textView;
    /**
     * Written only by setShow; nothing in this class reads it.
     */
    private boolean isShow;
    private LinearLayout layout;
    private BaseActivity baseActivity;
    private LinearLayout bindPhone;
    /**
     * Shop state from the last successful load: 0 means no shop and 2 shows an expiry message; any
     * other value is treated as an active shop. Defaults to 0 until a load succeeds.
     */
    private int is_shoper;
    private int is_free;
    private int is_bindMobile;
    /**
     * Passed to the shop screens; it keeps this default until a load returns a non-zero is_shoper.
     */
    String attention_num = "0人关注";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * baseActivity is only assigned when the host is MainActivity; under any other host it stays
     * null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            baseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Dispatches by view id. Most rows go through the presenter's openChildView with a key that
     * showChildView recognises, while the avatar and order rows start their activities directly.
     * Ids with no matching case are ignored.
     */
    @Override
    public void widgetClick(View v) {

        if (presenter != null) {
            switch (v.getId()) {
                case R.id.rl_mine_message://消息中心
                    presenter.openChildView("MessageCenterActivity");
                    break;
                case R.id.tv_mine_gerenshezhi://个人设置
                    presenter.openChildView("PersonInformationActivity");
                    break;
                case R.id.sdv_mine_head://点击头像
                    Intent intent = new Intent(getActivity(), ShowChangeHeadActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_mine_wodeguanzhu:
                    presenter.openChildView("MineattentionActivity");
                    break;
                case R.id.ll_mine_wodedianpu:
                    presenter.openChildView("MyShopActivity");
                    break;
                case R.id.ll_mine_wodefabu:
                    presenter.openChildView("MinepublishActivity");
                    break;
                case R.id.ll_mine_lingquyouhuiquan:
                    presenter.openChildView("Getcoupon");
                    break;
                case R.id.ll_mine_myorder:
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                    break;
                case R.id.ll_mine_before:
                    presenter.openChildView("JoinActivity");
                    break;
                case R.id.ll_mine_shezhi:
                    presenter.openChildView("SettingActivity");
                    break;
                case R.id.ll_mine_bangdingshoujihao: //绑定手机号
                    presenter.openChildView("BindphoneActivity");
                    break;
                case R.id.ll_mine_bangzhufankui:
                    presenter.openChildView("HelpActivity");
                    break;
            }
        } else {
            presenter = new MinePresenter(this);

            widgetClick(v);
        }


    }

    /**
     * The fragment is registered as the click listener on every tappable row, so all taps funnel
     * into widgetClick.
     */
    @Override
    public void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_mine);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Turning the layout off only blocks the pull gesture; initData can still show and hide
        // the spinner in code.
        refreshLayout.setEnabled(false);
        view.findViewById(R.id.ll_mine_wodeguanzhu).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_wodedianpu).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_wodefabu).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_lingquyouhuiquan).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_myorder).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_shezhi).setOnClickListener(this);
        bindPhone = ((LinearLayout) view.findViewById(R.id.ll_mine_bangdingshoujihao));
        view.findViewById(R.id.ll_mine_bangdingshoujihao).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_bangzhufankui).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_gerenshezhi).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_message).setOnClickListener(this);
        head = ((SimpleDraweeView) view.findViewById(R.id.sdv_mine_head));
        head.setOnClickListener(this);
        username = ((TextView) view.findViewById(R.id.tv_mine_username));
        relative = ((RelativeLayout) view.findViewById(R.id.rl_mine_toolbar));
        toolbar = ((Toolbar) view.findViewById(R.id.tl_mine_toolbar));
        textView = ((TextView) view.findViewById(R.id.tv_mine_username));
        layout = ((LinearLayout) view.findViewById(R.id.ll_mine_before));
        layout.setOnClickListener(this);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.abl_mine_applayout);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Reloads on every resume so the header and flags reflect changes made on the screens this
     * fragment opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

    }

    public void setShow(boolean show) {
        isShow = show;
    }


    /**
     * Starts the spinner, then fires an asynchronous request keyed by the saved uid, or "-1" when
     * none is stored. Only a response with code 200 changes the views and fields; any other code
     * leaves the previous values in place. onEnd clears the spinner started here.
     */
    public void initData() {
        refreshLayout.setRefreshing(true);
        new GetKeepLogin(BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<KeepLoginBean>() {
            @Override
            public void onSuccess(String toast, int type, KeepLoginBean bean) throws Exception {
                super.onSuccess(toast, type, bean);
                if (bean.getCode() == 200) {
                    Log.i("hhhhhhhhh", "http://www.app-host.example/" + bean.getData().getImages());
                    // Caches jid in shared preferences as a string so other screens can read it.
                    BaseApplication.spUtils.putString("jid", String.valueOf(bean.getData().getJid()));
                    username.setText(bean.getData().getUname() == null ? "" : bean.getData().getUname());
                    // The avatar URI is the server base address with the returned image path
                    // appended; the 1.0 aspect ratio keeps the drawee square.
                    head.setImageURI(Uri.parse("http://www.app-host.example/" + bean.getData().getImages()));
                    head.setAspectRatio(1.0f);
                    is_shoper = bean.getData().getIs_shoper();
                    is_free = bean.getData().getIs_free();
                    main_business = bean.getData().getMain_business();
                    is_bindMobile = bean.getData().getIs_bindMobile();

                    // The bind-phone row shows only when is_bindMobile is exactly 0; any other
                    // value hides it.
                    if (is_bindMobile == 0) {
                        bindPhone.setVisibility(View.VISIBLE);
                    } else {
                        bindPhone.setVisibility(View.GONE);
                    }

                    // Users without a shop (is_shoper 0) see the join row. Otherwise the row is
                    // hidden and the follower text is rebuilt, e.g. an attention count of 12 gives
                    // "12人关注".
                    if (is_shoper == 0) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                        attention_num = "" + bean.getData().getAttention_num() + "人关注";
                    }
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }

            // Stops the refresh indicator started at the top of initData.
            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
            }
        }).execute(getActivity());
    }

    private String main_business = "";

    /**
     * Having a shop triggers a reload so the header and cached shop flags pick up the new state.
     */
    @Override
    public void showHaveShop() {

        initData();
    }

    @Override
    public void showNoShop() {

    }


    /**
     * Maps a key to an intent. A null intent means nothing starts, which is how branches that only
     * show a toast end.
     */
    @Override
    public void showChildView(String type) {

        Intent intent = null;
        switch (type) {
            case "MessageCenterActivity":
                intent = new Intent(getActivity(), MessageCenterActivity.class);
                break;
            case "PersonInformationActivity":
                intent = new Intent(getActivity(), PersonInformationActivity.class);
                break;
            case "BindphoneActivity":
                intent = new Intent(getActivity(), BindphoneActivity.class);
                Bundle bundle1 = new Bundle();
                // Puts an extra under the key "BindphoneActivity" with the value "type" into the
                // bind-phone intent.
                bundle1.putString("BindphoneActivity", "type");
                intent.putExtras(bundle1);
                break;
            case "MineattentionActivity":
                intent = new Intent(getActivity(), MineattentionActivity.class);
                break;
            // Branches on the cached is_shoper. 0 shows a toast and opens nothing. 2 shows an
            // expiry toast and still opens the shop info screen, passing only attention_num. Any
            // other value opens the shop screen with is_free, main_business and attention_num.
            case "MyShopActivity":
                if(is_shoper==0){
                    Toast.makeText(getActivity(),"请先开通店铺！",Toast.LENGTH_SHORT).show();
                }else if(is_shoper==2){
                    Toast.makeText(getActivity(),"店铺已到期,请及时续费",Toast.LENGTH_SHORT).show();
                    intent = new Intent(getActivity(), MineShopInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("attention_num", attention_num.toString().trim());
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(getActivity(), MyShopActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_free", is_free);
                    bundle.putString("main_business", main_business);
                    bundle.putString("attention_num", attention_num.toString().trim());
                    intent.putExtras(bundle);
                }
                break;
            case "MinepublishActivity":
                intent = new Intent(getActivity(), MinepublishActivity.class);
                break;
            case "Getcoupon":
                intent = new Intent(getActivity(), GetCouponActivity.class);
                break;
            // Opens only for users without a shop, and only when the stored IS_OPEN flag is true;
            // otherwise a toast says the city is not covered yet. A user who has a shop gets no
            // response.
            case "JoinActivity":
                if(is_shoper==0){
                    if(BaseApplication.spUtils.getBoolean("IS_OPEN",false)){
                        intent = new Intent(getActivity(), JoinActivity.class);
                    }else {
                        Toast.makeText(getActivity(),"我们还没有进驻这座城市哦",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case "SettingActivity":
                intent = new Intent(getActivity(), SettingActivity.class);
                Bundle bundle = new Bundle();
                // true only when is_bindMobile equals 1. A value of 0, or the default before any
                // load, passes false.
                bundle.putBoolean("is_bindphone",is_bindMobile==1 ? true : false);
                intent.putExtras(bundle);
                break;
            case "HelpActivity":
                intent = new Intent(getActivity(), HelpActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Delegates to the presenter; presenter must already be set here, through setPresenter or the
     * first click.
     */
    @Override
    public void refreshView() {
        presenter.loadDatas();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    @Override
    public void setPresenter(MineContracts.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Pull-to-refresh reruns the same load as onResume.
     */
    @Override
    public void onRefresh() {
        initData();
    }
}
