/*
 * Shows one shop's detail page: a header with cover, album count, rating, address, phone, main
 * business and coupon, above a two-column grid of the shop's goods, plus a pop-up menu for
 * following, sharing and reporting. initParms copies the intent's jid into the three request
 * objects, and initViews builds the views and starts the detail request with the refresh indicator
 * on. A detail response that arrives while the indicator shows goes to setData, which rebuilds the
 * header and the adapter; any other response appends its goods to the current adapter. The follow
 * and share requests start from the pop-up, and their callbacks close it again.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.DiscountDetailsActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.adapters.append.StoreDetailAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.DetailsShareBean;
import com.belrivel.conveniencenet.bean.appendbeans.ShopDetailBean;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.internet.append.DetailsShareAsyGet;
import com.belrivel.conveniencenet.internet.append.ShopDetailsAsyGet;
import com.belrivel.conveniencenet.utils.CallDialog;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.UIUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.ShareBottomSheet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerview;
    RelativeLayout left_icon;
    RelativeLayout right_icon;
    protected SwipeRefreshLayout srlFreeShipping;

    Toolbar toolbar;

    /**
     * Backing list handed to the adapter; setList puts one empty goods item at index 0, ahead of
     * the real goods.
     */
    List<ShopDetailBean.DataBean.ShopGoodsBean> list = new ArrayList<>();

    StoreDetailAdapter adapter;


    /**
     * 头部的各个成员
     */
    private View headView;
    protected TextView picNum;
    protected SimpleDraweeView cover;
    protected TextView store_title;
    protected ImageView stars;
    protected TextView remarkNum;
    protected TextView address;
    protected TextView sold_num;
    protected LinearLayout call;
    protected TextView projects;
    protected LinearLayout storeMotion;
    protected TextView ticketContent;
    protected LinearLayout get_ticket_container;
    protected TextView getTicket;

    /**
     * 收藏视图
     */
    LinearLayout focus;
    ImageView focusImg;
    LinearLayout forwarding;


    /**
     * Empty until setData fills it from the response; the call button checks for null or empty
     * before opening the dial dialog.
     */
    String phoneNum = "";

    /**
     * Full cover URL built in setData; shown in the header and passed on to the feedback screen.
     */
    String shopCover = "";

    /**
     * "1" means followed, anything else not followed. setData and the follow response both write
     * it, and setIsCollect reads it each time the pop-up opens.
     */
    String isCollect = "0";
    // 优惠券数量
    int DiscountTicketNum = 0;
    /**
     * May be null; the coupon row is only made visible when this bean has a non-empty tid, which
     * is what lets the coupon click read it without a null check.
     */
    ShopDetailBean.DataBean.TicketBean ticketBean;

    int page = 1;

    /**
     * Taken from every detail response before setData runs, so a newly built adapter gets the
     * current value.
     */
    String is_own_shop = "0";


    /**
     * One request object reused for every load; its jid and uid start empty and are filled in
     * initParms, and uid again in onRestart.
     */
    ShopDetailsAsyGet shopDetailsAsyGet = new ShopDetailsAsyGet("", "", new AsyCallBack<ShopDetailBean>() {
        @Override
        public void onSuccess(String toast, int type, ShopDetailBean info) throws Exception {
            super.onSuccess(toast, type, info);


            ShopDetailBean.DataBean dataBean = info.getData();
            is_own_shop = dataBean.getIs_own_shop();
            // The refresh indicator doubles as the mode flag. initViews and onRestart switch it on
            // before executing, and a pull-down shows it too, so those responses rebuild
            // everything; a response while it is off only appends goods.
            if (srlFreeShipping.isRefreshing()) {
                setData(dataBean);
            } else {
                adapter.addAll(info.getData().getShopGoods());
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs after success or failure, so the indicator never stays on; the next response
            // then takes the append branch unless something switches the indicator on first.
            srlFreeShipping.setRefreshing(false);

        }
    });

    DetailsShareAsyGet detailsShareAsyGet = new DetailsShareAsyGet("", new AsyCallBack<DetailsShareBean>() {
        @Override
        public void onSuccess(String toast, int type, DetailsShareBean info) throws Exception {
            super.onSuccess(toast, type, info);

            // The share link is built locally from the stored uid (default "-1" when none is
            // stored) and jid, not taken from the response.
            String url = "http://www.shop-api.example//index.php/api/new_plate/shop_details?uid=" + BaseApplication.spUtils.getString("uid", "-1") + "&jid=" + jid + "&share";
            DetailsShareBean.DataBean data = info.getData();
            String title = data.getSname();

            ShareBottomSheet.NewShareDatas newShareDatas = new ShareBottomSheet.NewShareDatas(url, info.getData().getHeadimg(), title, data.getMain_business());
            new ShareBottomSheet(StoreDetailActivity.this, newShareDatas).show();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // After success or failure this hides the progress shown on tap, restores the
            // forwarding listener that the tap removed so a second share can start again, and
            // closes the pop-up.
            super.onEnd(toast, type);
            dismiss();
            forwarding.setOnClickListener(popOnClickListener);
            popupWindow.dismiss();

        }
    });

    private PopupWindow popupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_append_store_detail);
    }

    @Override
    public void initViews(View view) {
        setTitle("商家详情");
        // The header is inflated without a parent and scaled; it is not added to the layout here
        // but handed to the adapter in setData.
        headView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) getLayoutInflater().inflate(R.layout.activity_append_store_detail_head, null));
        cover = (SimpleDraweeView) headView.findViewById(R.id.cover);
        picNum = (TextView) headView.findViewById(R.id.pic_num);

        // 图片数量的点击监听
        picNum.setOnClickListener(this);

        store_title = (TextView) headView.findViewById(R.id.store_title);
        stars = (ImageView) headView.findViewById(R.id.stars);
        remarkNum = (TextView) headView.findViewById(R.id.remark_num);
        address = (TextView) headView.findViewById(R.id.address);

        sold_num = (TextView) headView.findViewById(R.id.sold_num);
        call = (LinearLayout) headView.findViewById(R.id.call);
        call.setOnClickListener(this);
        projects = (TextView) headView.findViewById(R.id.projects);
        storeMotion = (LinearLayout) headView.findViewById(R.id.store_motion);

        storeMotion.setOnClickListener(this);

        ticketContent = (TextView) headView.findViewById(R.id.ticket_content);
        getTicket = (TextView) headView.findViewById(R.id.get_ticket);
        get_ticket_container = (LinearLayout) headView.findViewById(R.id.get_ticket_container);
        get_ticket_container.setOnClickListener(this);

        // 优惠券放入了标头中


        toolbar = (Toolbar) view.findViewById(R.id.tb_base);


        srlFreeShipping = (SwipeRefreshLayout) findViewById(R.id.srl_free_shipping);
        srlFreeShipping.setOnRefreshListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerview.setHasFixedSize(true);

        left_icon = (RelativeLayout) findViewById(R.id.left_icon);
        right_icon = (RelativeLayout) findViewById(R.id.right_icon);


        left_icon.setOnClickListener(this);
        right_icon.setOnClickListener(this);

        initSwipRefreshLayout(srlFreeShipping);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The position equal to ITEM_HEAD spans both columns; every other position takes one of
        // the two columns.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == StoreDetailAdapter.ITEM_HEAD ? 2 : 1;
            }
        });
        recyclerview.setLayoutManager(manager);


        // The base toolbar is hidden; left_icon and right_icon act as the back and menu buttons
        // instead.
        toolbar.setVisibility(View.GONE);
        // Switching the indicator on first makes the first response take the setData branch, which
        // creates the adapter.
        srlFreeShipping.setRefreshing(true);
        shopDetailsAsyGet.execute(activity);

    }


    /**
     * Shop id from the intent (null if the extra is missing); used by all three requests and by
     * the gallery, motion and feedback screens.
     */
    String jid = "";

    @Override
    public void initParms(Bundle parms) {
        // The request objects are filled here, before initViews executes the first detail request.
        jid = getIntent().getStringExtra("jid");
        shopDetailsAsyGet.jid = jid;
        shopDetailsAsyGet.uid = BaseApplication.spUtils.getUID();
        getToAttention.jid = jid;
        detailsShareAsyGet.shop_id = jid;
    }


    /**
     * Rebuilds the whole page from one response: header fields, coupon row, goods list and a fresh
     * adapter.
     */
    private void setData(final ShopDetailBean.DataBean dataBean) {
        ticketBean = dataBean.getTicket();
        shopCover = "http://www.shop-api.example/" + dataBean.getBg_pic();
        isCollect = dataBean.getIs_attent();

        cover.setImageURI(Uri.parse(shopCover));

        // Integer.parseInt throws NumberFormatException if the count is not a plain integer; the
        // stored value decides whether the album opens.
        backNum = Integer.parseInt(dataBean.getBackground_num());
        String temp = "图集\n" + dataBean.getBackground_num() + "张";
        SpannableString spannableString = new SpannableString(temp);
        // For a count of "12", temp has length 6 and the span covers indices 2 to 4 (the newline
        // and "12"), so the number is drawn 1.3 times larger while the label and the last
        // character keep their size.
        spannableString.setSpan(new RelativeSizeSpan((float)1.3), 2, temp.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        picNum.setText(spannableString);

        store_title.setText(dataBean.getSname());
        // Also parsed with Integer.parseInt, so a non-numeric star value throws here.
        Integer startNum = Integer.parseInt(dataBean.getEvaluate_star());

        // 设置评星
        UIUtils.setStart(startNum, activity, stars);
        remarkNum.setText(dataBean.getEvaluate_num() + "人评价");
        address.setText("地址：" + dataBean.getAddress());
        sold_num.setText("月售" + dataBean.getSold_num() + "份");
        phoneNum = dataBean.getPhone();
        projects.setText("主营项目：" + dataBean.getMain_business());
        // 是否有优惠券
        if (ticketBean == null || ticketBean.getTid() == null || ticketBean.getTid().equals("")) {
            ticketContent.setText("该商家暂未发布优惠券");
        } else {
            ticketContent.setText("优惠券：" + ticketBean.getTicket_miaoshu());
        }
        // 根据优惠券有无 加载图标
        if (ticketBean == null || ticketBean.getTid() == null || ticketBean.getTid().equals("")) {
            get_ticket_container.setVisibility(View.GONE);
            getTicket.setVisibility(View.GONE);
        } else {
            DiscountTicketNum = Integer.parseInt(ticketBean.getLast_num());
            get_ticket_container.setVisibility(View.VISIBLE);
            getTicket.setVisibility(View.VISIBLE);
            // A remaining count of "0" gives the claim button the gray background; any other value
            // gives the subject-colored one.
            if (ticketBean.getLast_num().equals("0")) {
                getTicket.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.solid_gray_stroke_null_corner));
            } else {
                getTicket.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.solid_subject_stroke_null_corner));
            }
        }

        // Each full reload refills the shared list and replaces the adapter with a new one built
        // on it.
        setList(dataBean.getShopGoods());

        adapter = new StoreDetailAdapter(activity, list, headView, is_own_shop);

        recyclerview.setAdapter(adapter);

        // setOnScrollListener keeps only one listener, so calling setData again replaces the
        // previous one instead of stacking them.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy是竖直方向的滑动，dy大于0，向上滑，dy小于0，向下滑
                if (isSlideToMiddle(recyclerView) && dy >= 0) {
                    Log.e(TAG,"--> isChanload = "+isCanLoad+",isHave = "+isHave);
                    if (isCanLoad) {
                        if (isHave) {
                        }
                    }
                    isCanLoad = false;
                    Log.d(TAG, "--> 滑动到四分之三");
                }
            }
        });
    }

    /**
     * Clears first so that a reload does not duplicate goods, then adds the empty item at index 0
     * ahead of the new goods.
     */
    private void setList(List<ShopDetailBean.DataBean.ShopGoodsBean> tempList) {
        list.clear();
        list.add(new ShopDetailBean.DataBean.ShopGoodsBean());
        list.addAll(tempList);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;

            case R.id.right_icon:

                // The pop-up menu opens below the right toolbar icon.
                showPopWindow(right_icon);
                break;
            case R.id.pic_num:
                // backNum is 0 until the first response arrives, so an early tap shows the toast
                // instead of opening the album.
                if (backNum > 0) {
                    Intent intent = new Intent(activity, StoreGalleryActivity.class);
                    intent.putExtra("jid", jid);
                    startActivity(intent);
                } else {
                    showToast("该商家暂未发布图片");
                }
                break;

            case R.id.call: {
                if (phoneNum != null && !phoneNum.equals("")) {


                    CallDialog.callDialog(activity, store_title.getText().toString(), phoneNum);


                } else {
                    showToast("该店铺暂无号码");
                }
            }
            break;
            case R.id.store_motion:

                Intent intent = new Intent(activity, ShopMotionActivity.class);
                intent.putExtra("key", jid);
                startActivity(intent);
                break;
            case R.id.get_ticket_container:

                // Only an is_own of "0" may claim; inside this branch is_own is "0", so START_OWN
                // is put as false.
                if (ticketBean.getIs_own().equals("0")) {
                    Intent intent2 = new Intent(activity, DiscountDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("DISCOUNT_DETAILS_KEY", ticketBean.getTid());
                    bundle.putBoolean("START_OWN", ticketBean.getIs_own().equals("1"));
                    bundle.putSerializable("START_THIS_ACTIVITY", this.getClass());
                    bundle.putString("START_WHERE", "3");
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                } else {
                    showToast("您不能领取自己的优惠券");
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void showPopWindow(View anchorView) {
        // The pop-up is built once and reused on later opens; only the follow icon is refreshed on
        // each open.
        if (popupWindow == null) {
            View contentView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) getLayoutInflater().inflate(R.layout.activity_append_store_detail_pop, null));

            // Both arguments are MeasureSpec.UNSPECIFIED with size 0, so the content is measured
            // at its natural size before the pop-up is created from it.
            contentView.measure(0, 0);

            focus = (LinearLayout) contentView.findViewById(R.id.focus);
            focus.setOnClickListener(popOnClickListener);
            focusImg = (ImageView) contentView.findViewById(R.id.focus_img);

            forwarding = (LinearLayout) contentView.findViewById(R.id.forwarding);
            forwarding.setOnClickListener(popOnClickListener);

            contentView.findViewById(R.id.report).setOnClickListener(popOnClickListener);

            popupWindow = ViewUtils.popupWindowFactory(contentView, false);
        }
        // focusImg exists only once the pop-up has been built, which is why this call comes after
        // the block above.
        setIsCollect(isCollect);
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    /**
     * Compares with a literal on the left, so a null state throws NullPointerException.
     */
    private void setIsCollect(String collectSate) {
        // 1 : 已关注 / 其他 : 未关注
        if (collectSate.equals("1")) {
            focusImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_attention1));
        } else {
            focusImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_attention));
        }
    }

    /**
     * 关注、分享或者举报的点击监听
     */
    View.OnClickListener popOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.focus:

                    // An empty uid or "-1" counts as logged out. On return from the login screen,
                    // onRestart re-reads the uid for the detail request.
                    if (BaseApplication.spUtils.getUID().equals("") || BaseApplication.spUtils.getUID().equals("-1")) {
                        Toast.makeText(activity, "请您登陆", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        // Blocks repeat taps. The end of the follow request makes it
                        // clickable again.
                        focus.setClickable(false);

                        // The follow request takes the uid at tap time; its jid was set in
                        // initParms.
                        getToAttention.uid = BaseApplication.spUtils.getUID();
                        getToAttention.execute(activity);
                    }

                    break;
                case R.id.forwarding:
                    // Removing the listener blocks repeat shares until the share request's onEnd
                    // puts it back.
                    forwarding.setOnClickListener(null);
                    showProgress();
                    detailsShareAsyGet.execute(activity);
                    break;
                case R.id.report:
                    popupWindow.dismiss();
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    intent.putExtra("jid", jid);
                    intent.putExtra("cover", shopCover);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        shopDetailsAsyGet.execute(activity);
    }

    private boolean isCanLoad = true;
    private boolean isHave = false;


    /**
     * 是否滑动到四分之三处
     */
    private boolean isSlideToMiddle(RecyclerView recyclerView) {
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= (recyclerView
                .computeVerticalScrollRange() * 3 / 4);

    }

    int backNum = 0;

    /**
     * Both fields are overwritten later: jid in initParms and uid on each follow tap.
     */
    GetToAttention getToAttention = new GetToAttention("", BaseApplication.spUtils.getUID(), new AsyCallBack<SimpleData>() {
        @Override
        public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
            super.onSuccess(toast, type, simpleData);

            // Re-enabled here and again in onEnd, so the button comes back after both success and
            // failure.
            focus.setClickable(true);
            popupWindow.dismiss();
            // The pop-up closes before the new state is stored, so the changed icon appears the
            // next time the pop-up opens.
            isCollect = simpleData.getIs_attent();
            showToast(simpleData.getMessage());
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            focus.setClickable(true);
        }
    });


    @Override
    protected void onRestart() {
        super.onRestart();
        shopDetailsAsyGet.uid = BaseApplication.spUtils.getUID();
        srlFreeShipping.setRefreshing(true);
        onRefresh();
    }
}
