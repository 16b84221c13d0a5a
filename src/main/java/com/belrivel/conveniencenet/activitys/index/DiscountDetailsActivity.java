/*
 * Shows the details of one coupon and lets the user claim it, follow its shop, call the shop,
 * share it, or use an already-held coupon in store. initParms reads the launch bundle: either a
 * tid directly, or a serialized coupon bean plus a type. doBusiness requests the ticket details
 * for that tid, fills the views and puts the claim button in one of several modes. Claim and
 * follow taps change the button state before their requests and change it back on failure, and any
 * success sets isAttentionChange so that leaving restarts the launching activity with a marker
 * object chosen by where. A Handler counts an active coupon down once per second, and the
 * lifecycle methods stop the button timer, the banner autoplay and any pending countdown messages.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.indexbeans.mainbeans.DiscountNewIntent;
import com.belrivel.conveniencenet.bean.indexbeans.mainbeans.FavorableNewIntent;
import com.belrivel.conveniencenet.bean.indexbeans.mainbeans.WxNewIntent;
import com.belrivel.conveniencenet.data.model.ShareDatas;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.TicketDetailsData;
import com.belrivel.conveniencenet.data.model.internetbeans.GetCouponBean;
import com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments.CouponInFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.ShowImageFragment;
import com.belrivel.conveniencenet.internet.GetShare;
import com.belrivel.conveniencenet.internet.GetTicketDetails;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.internet.GetToGetTicket;
import com.belrivel.conveniencenet.internet.GetToShopUse;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.DensityUtil;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.wigets.GetTicketButton;
import com.belrivel.conveniencenet.utils.wigets.ShareBottomSheet;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.zcx.helper.http.AsyCallBack;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnBannerClickListener so that a tap on a banner page opens a full-image fragment over
 * the screen.
 */
public class DiscountDetailsActivity extends BaseActivity implements OnBannerClickListener {

    /**
     * Bundle key for the coupon tid string; when it is absent, initParms falls back to the
     * serialized bean under DISCOUNT_DETAILS_KEY2.
     */
    public static final String DISCOUNT_DETAILS_KEY = "DISCOUNT_DETAILS_KEY";
    public static final String DISCOUNT_DETAILS_KEY2 = "DISCOUNT_DETAILS_KEY2";
    /**
     * Bundle key for the Class of the launching activity, which is restarted on leaving when a
     * claim or follow succeeded.
     */
    public static final String START_THIS_ACTIVITY = "START_THIS_ACTIVITY";
    /**
     * Bundle key for where, a string compared against "1", "2" and "3" to pick the marker object
     * sent back to the launching activity.
     */
    public static final String START_WHERE = "START_WHERE";
    /**
     * Bundle key for is_own; when it is true, claiming and following are refused with a toast.
     */
    public static final String START_OWN = "START_OWN";

    private Banner banner;
    private TextView tvDiscountContent;
    private TextView tvAddress;
    private TextView tvLastNum;
    private TextView tvMoneyBehind;
    private TextView tvMoney;
    private TextView tvMoneyTab;
    private View callPhone;
    private GetTicketButton receiveNow;
    private View attention;
    /**
     * Coupon id sent with the detail, share and use requests; while it is null, doBusiness makes
     * no request at all.
     */
    private String tid;
    private View timeTab;
    private TextView countdownView;
    /**
     * Set only when the launch bundle has no tid; its time drives the countdown and is decreased
     * in place by the handler.
     */
    private GetCouponBean.DataBean dataBean;
    /**
     * Stays -1 unless the bean path reads it from the bundle; -1 selects the claim flow, 0 an
     * active coupon usable in store, 1 a used one, and any other value an expired one.
     */
    private int type = -1;
    private boolean isDiscount = false;
    /**
     * Becomes true after any successful claim or follow request and decides whether leaving
     * restarts aClass or just finishes.
     */
    private boolean isAttentionChange = false;
    private String where;
    private Class<Activity> aClass;
    /**
     * Remaining count shown in tvLastNum; it is decreased locally after each successful claim
     * rather than fetched again.
     */
    private int lastNum = 0;
    private boolean is_own;
    /**
     * Full-size image paths, handed to the image viewer together with the thumbnails in listTrumb
     * that the banner shows.
     */
    private List<String> list;
    private List<String> listTrumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_details);
    }

    /**
     * Only binds views from the given root; listeners and tags for the call, follow and claim
     * buttons are set later, once the ticket details arrive in doBusiness.
     */
    @Override
    public void initViews(View mContext) {

        banner = (Banner) mContext.findViewById(R.id.banner_discount);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        // Keeps at most one neighbouring page alive on each side of the visible one.
        banner.setOffscreenPageLimit(1);

        banner.setOnBannerClickListener(this);
        tvDiscountContent = (TextView) mContext.findViewById(R.id.tv_discount_content);
        // A scrolling movement method lets long descriptions scroll inside the view's fixed
        // height.
        tvDiscountContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvAddress = (TextView) mContext.findViewById(R.id.tv_free_shipping_address);
        tvLastNum = (TextView) mContext.findViewById(R.id.tv_discount_details_last);
        tvMoneyBehind = (TextView) mContext.findViewById(R.id.tv_discount_money_behind);
        tvMoneyBehind.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvMoney = (TextView) mContext.findViewById(R.id.tv_discount_money);
        tvMoneyTab = (TextView) mContext.findViewById(R.id.tv_discount_money_tab);
        callPhone = mContext.findViewById(R.id.bn_freeshipping_details_call);
        attention = mContext.findViewById(R.id.bn_freeshipping_details_attention);
        // GetTicketButton is started in doBusiness and stopped in onPause and onDestroy.
        receiveNow = (GetTicketButton) mContext.findViewById(R.id.bn_receive_now);
        timeTab = mContext.findViewById(R.id.tv_discount_time_tab);
        countdownView = (TextView) mContext.findViewById(R.id.countdownview_conponin);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Any menu item starts a share request; on code 200 the returned image, title and content fill
     * a bottom sheet whose link carries the stored uid (or "-1" when logged out), the tid and a
     * share flag. Non-200 replies and failures show nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG + "--> 分享");
        new GetShare("0", "1," + tid, new AsyCallBack<ShareDatas>() {
            @Override
            public void onSuccess(String toast, int type, ShareDatas shareDatas) throws Exception {
                super.onSuccess(toast, type, shareDatas);
                if (shareDatas.getCode() == 200) {
                    String url = "http://www.shop-portal.example//index.php/api/module/ticketdetails?uid=" + BaseApplication.spUtils.getString("uid", "-1") + "&tid=" + tid + "&share=1";
                    ShareDatas.DataBean data = shareDatas.getData();
                    data.getTitle();
                    ShareBottomSheet.NewShareDatas newShareDatas = new ShareBottomSheet.NewShareDatas(url, data.getImg(), data.getTitle(), data.getContent());
                    ShareBottomSheet shareBottomSheet = new ShareBottomSheet(DiscountDetailsActivity.this, newShareDatas);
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

        // The superclass result is returned whatever the item, and the share request has already
        // been sent by then.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null bundle leaves tid null, so no details load. Without a tid, DISCOUNT_DETAILS_KEY2 must
     * hold a GetCouponBean.DataBean whose tid is then used, and type is read from the "type" int,
     * which is 0 when missing.
     */
    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            is_own = parms.getBoolean(START_OWN, false);
            tid = parms.getString(DISCOUNT_DETAILS_KEY);
            where = parms.getString(START_WHERE);
            Log.d("params", " --> 1:where = " + where + ",is_own = " + is_own + ",tid = " + tid);
            Serializable serializable = parms.getSerializable(START_THIS_ACTIVITY);
            if (serializable != null) {
                // The serialized value becomes the Class restarted later; a value that is not a
                // Class makes this cast throw.
                aClass = (Class<Activity>) serializable;
            }
            Log.d(TAG + "--> catch");


            if (tid == null) {
                // On this path the bean must be present, since a missing one makes the getTid call
                // below throw.
                dataBean = (GetCouponBean.DataBean) parms.getSerializable(DISCOUNT_DETAILS_KEY2);
                type = parms.getInt("type");
                Log.d(TAG + "--> type = " + type);
                tid = dataBean.getTid();
                Log.d("params", " --> 2:where = " + where + ",is_own = " + is_own + ",tid = " + tid + ",dataBean = " + dataBean.toString());
            }
        }
    }

    /**
     * Handles the claim, follow and call buttons after doBusiness registers this activity as their
     * listener. Each button's tag carries its id: the tid for claiming, the shop jid for
     * following, the phone number for calling.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bn_receive_now:
                // Ownership is checked before login here, so an owner sees the own-coupon toast
                // even when logged out.
                if (is_own) {
                    Toast.makeText(this, "不能领取自己的优惠券", Toast.LENGTH_SHORT).show();
                    return;
                }
                //是否已经领取
                if (!v.isSelected()) {
                    Toast.makeText(this, "您已领取该优惠券，不能重复领取", Toast.LENGTH_SHORT).show();
                } else {
                    //是否登录
                    String uid = BaseApplication.spUtils.getString("uid", "-1");
                    // "-1" is the default returned when no uid is stored, which is treated as
                    // logged out.
                    if (uid.equals("-1")) {
                        Toast.makeText(this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        // This class is passed to LoginActivity under LOGIN_KEY.
                        bundle.putSerializable("LOGIN_KEY", DiscountDetailsActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        //请求领取
                        showProgress();
                        // The state flips before the request, so the button shows the claimed
                        // label at once; for example selected true becomes false and the text
                        // switches to the claimed label. Every failure path flips it back.
                        v.setSelected(v.isSelected() ? false : true);
                        ((TextView) v).setText(v.isSelected() ? "抢优惠" : "已领取");
                        new GetToGetTicket(((String) v.getTag()), uid, new AsyCallBack<SimpleData>() {
                            @Override
                            public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                                super.onSuccess(toast, type, simpleData);
                                if (simpleData.getCode() == 200) {
                                    //领取成功，剩余数量减一
                                    tvLastNum.setText("剩余数量：" + (--lastNum));
                                    isAttentionChange = true;
                                } else {
                                    //失败则恢复按钮状态
                                    v.setSelected(v.isSelected() ? false : true);
                                    ((TextView) v).setText(v.isSelected() ? "抢优惠" : "已领取");
                                    Toast.makeText(DiscountDetailsActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                                }


                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                //失败则恢复按钮状态
                                v.setSelected(v.isSelected() ? false : true);
                                ((TextView) v).setText(v.isSelected() ? "抢优惠" : "已领取");
                                Toast.makeText(DiscountDetailsActivity.this, "领取失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // Closes the progress shown before the request, whether it
                                // succeeded or failed.
                                dismiss();
                            }
                        }).execute(this);
                    }
                }
                break;
            // Login is checked before is_own here, the reverse of the claim branch.
            case R.id.bn_freeshipping_details_attention:
                String string = BaseApplication.spUtils.getString("uid", "-1");
                if ("-1".equals(string)) {
                    Toast.makeText(this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LOGIN_KEY", DiscountDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (is_own) {
                    Toast.makeText(this, "不能关注自己的店铺", Toast.LENGTH_SHORT).show();
                } else {
                    // Selected means not followed, matching the label; the toggle runs before the
                    // request and is undone on a non-200 reply or a failure.
                    v.setSelected(v.isSelected() ? false : true);
                    ((TextView) v).setText(v.isSelected() ? "关注" : "已关注");
                    showProgress();
                    new GetToAttention(((String) v.getTag()), string, new AsyCallBack<SimpleData>() {
                        @Override
                        public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                            super.onSuccess(toast, type, simpleData);
                            if (simpleData.getCode() == 200) {
                                //关注成功！
                                isAttentionChange = true;
                            } else {
                                v.setSelected(v.isSelected() ? false : true);
                                ((TextView) v).setText(v.isSelected() ? "关注" : "已关注");
                                Toast.makeText(DiscountDetailsActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            v.setSelected(v.isSelected() ? false : true);
                            ((TextView) v).setText(v.isSelected() ? "关注" : "已关注");
                            Toast.makeText(DiscountDetailsActivity.this, "关注失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            dismiss();
                        }
                    }).execute(this);
                }
                break;
            case R.id.bn_freeshipping_details_call:
                // The tag is the phone number stored when the details loaded.
                CallUtils.callPhone(this, (String) v.getTag());
                break;
        }
    }

    /**
     * Loads ticket details for tid with the stored uid and fills the screen. The claim button mode
     * is chosen in order: sold out when last_num is 0, otherwise the claim flow when type is -1.
     * Afterwards, when dataBean is set, the type-based mode overrides the text and selection and,
     * for type 0, the listener.
     */
    @Override
    public void doBusiness(Context mContext) {
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        if (tid != null) {
            showProgress();
            new GetTicketDetails(uid, tid, new AsyCallBack<TicketDetailsData>() {
                @Override
                public void onSuccess(String toast, int type, TicketDetailsData ticketDetailsData) throws Exception {
                    super.onSuccess(toast, type, ticketDetailsData);
                    if (ticketDetailsData.getCode() == 200) {
                        setTitle(ticketDetailsData.getData().getSname());
                        Log.d(TAG, ticketDetailsData.getData().getMiaoshu());
                        tvDiscountContent.setText(ticketDetailsData.getData().getMiaoshu());
                        tvAddress.setText(ticketDetailsData.getData().getAddress());
                        lastNum = ticketDetailsData.getData().getLast_num();
                        tvLastNum.setText("剩余数量：" + lastNum);
                        tvMoneyBehind.setText(ticketDetailsData.getData().getTname());
                        callPhone.setOnClickListener(DiscountDetailsActivity.this);
                        callPhone.setTag(ticketDetailsData.getData().getPhone());
                        // is_attention is compared as a string with "1"; for example 1 gives
                        // selected false and the followed label, while anything else gives
                        // selected true and the follow label.
                        attention.setSelected(!"1".equals(String.valueOf(ticketDetailsData.getData().getIs_attention())));
                        ((TextView) attention).setText(attention.isSelected() ? "关注" : "已关注");
                        attention.setOnClickListener(DiscountDetailsActivity.this);
                        attention.setTag(String.valueOf(ticketDetailsData.getData().getJid()));
                        //剩余数量为0
                        if (ticketDetailsData.getData().getLast_num() == 0) {
                            receiveNow.setSelected(false);
                            receiveNow.setText("已抢光");
                            // This listener replaces the activity's own, so widgetClick is never
                            // reached for a sold-out button; a tap only shows a toast.
                            receiveNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (((Button) v).getText().equals("已抢光"))
                                        Toast.makeText(DiscountDetailsActivity.this, "手慢啦，该优惠券已抢光", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (DiscountDetailsActivity.this.type == -1) {
                            // start gets the tid and the remaining-count view, and is paired with
                            // stop in onPause and onDestroy.
                            receiveNow.start(ticketDetailsData.getData().getTid(), tvLastNum);
                            // Selected when is_getticket is "0", the same claimable rule that
                            // widgetClick checks.
                            receiveNow.setSelected("0".equals(ticketDetailsData.getData().getIs_getticket()));
                            receiveNow.setText(receiveNow.isSelected() ? "抢优惠" : "已领取");
                            receiveNow.setOnClickListener(DiscountDetailsActivity.this);
                            receiveNow.setTag(String.valueOf(ticketDetailsData.getData().getTid()));
                        }

                        if (dataBean != null) {
                            switch (DiscountDetailsActivity.this.type) {
                                case 0:
                                    timeTab.setVisibility(View.VISIBLE);
                                    countdownView.setVisibility(View.VISIBLE);
                                    countdownView.setText(CouponInFragment.secToTime(dataBean.getTime()));
                                    // isStart is set by the first tick, so only one chain of
                                    // delayed messages runs once the handler has started.
                                    if (!isStart)
                                        handler.sendEmptyMessageDelayed(1, 1000);
                                    break;
                                default:
                                    timeTab.setVisibility(View.GONE);
                                    countdownView.setVisibility(View.GONE);
                                    break;
                            }
                            // Maps type to a label: 0 means usable in store, 1 means used, and any
                            // other value means expired.
                            receiveNow.setText(DiscountDetailsActivity.this.type == 0 ? "到店使用" : (DiscountDetailsActivity.this.type == 1 ? "已使用" : "已过期"));
                            // Only type 0 ends up selected and gets the use listener below.
                            receiveNow.setSelected(DiscountDetailsActivity.this.type == 0 ? true : false);
                            if (receiveNow.isSelected()) {
                                receiveNow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The handler unselects the button when the countdown runs
                                        // out, so a tap after expiry shows the expired toast
                                        // instead of the dialog.
                                        if (v.isSelected()) {
                                            new AlertDialog.Builder(DiscountDetailsActivity.this).setTitle("确定使用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // After confirmation the coupon is marked used; on
                                                    // code 200 the pending tick is removed and the time
                                                    // views are hidden, while other codes change nothing
                                                    // on screen.
                                                    new GetToShopUse(BaseApplication.spUtils.getString("uid", "-1"), tid, new AsyCallBack<SimpleData>() {
                                                        @Override
                                                        public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                                                            super.onSuccess(toast, type, simpleData);
                                                            if (simpleData.getCode() == 200) {
                                                                handler.removeMessages(1);
                                                                receiveNow.setSelected(false);
                                                                receiveNow.setText("已使用");
                                                                timeTab.setVisibility(View.GONE);
                                                                countdownView.setVisibility(View.GONE);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(String toast, int type) throws Exception {
                                                            super.onFail(toast, type);
                                                            Toast.makeText(DiscountDetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onEnd(String toast, int type) throws Exception {
                                                            super.onEnd(toast, type);
                                                        }
                                                    }).execute(DiscountDetailsActivity.this);
                                                }
                                            }).setNegativeButton("取消", null).create().show();
                                        } else {
                                            Toast.makeText(DiscountDetailsActivity.this, "该优惠券已过期", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                        // The banner shows the thumbnails, and the full images are kept for the
                        // viewer opened on tap.
                        list = ticketDetailsData.getData().getImg();
                        listTrumb = ticketDetailsData.getData().getImg_thumb();
                        banner.setImages(listTrumb);

                    } else {
                        Toast.makeText(DiscountDetailsActivity.this, ticketDetailsData.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(DiscountDetailsActivity.this, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // The banner starts in onEnd, so it runs after both success and failure.
                    banner.start();
                    dismiss();
                }
            }).execute(mContext);
        }
    }

    /**
     * Splits tname at its first run of digits: the digits go to tvMoney and the rest to
     * tvMoneyBehind, so "10 off" gives "10" and " off". replace removes every copy of those
     * digits, so "10 off 10" leaves " off ". With no digits, neither view changes.
     */
    private void setMoney(String tname) {
        Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(tname);
        if (matcher.find()) {
            tvMoney.setText(matcher.group());
            tvMoneyBehind.setText(tname.replace(matcher.group(), ""));
        }
    }

    /**
     * Removing all handler messages keeps countdown ticks from running on views after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        receiveNow.stop();
    }

    /**
     * Subtracts one from the banner position to index the image lists, so position 1 opens image
     * 0.
     */
    @Override
    public void OnBannerClick(int position) {
        ShowImageFragment showImageFragment = ShowImageFragment.newInstance(new ShowImageFragment.ShowImageData(position - 1, list, listTrumb));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(showImageFragment, "showImage");
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Stops the button and the banner autoplay while the screen is hidden; onResume restarts only
     * the banner.
     */
    @Override
    protected void onPause() {
        super.onPause();
        receiveNow.stop();
        banner.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        banner.start();
    }

    /**
     * Finishes when nothing changed, no launching class was given, or its simple name contains
     * StoreDetailActivity. Otherwise it starts aClass without finishing this screen, putting a
     * marker under NEWINTENT_TAG: "1" gives the favorable one, "2" the discount one and "3" the Wx
     * one, and any other value adds none.
     */
    @Override
    protected void onNavigationClick(View v) {
        super.onNavigationClick(v);
        //退出之后应该回到原activity
        if (!isAttentionChange || aClass == null || aClass.getSimpleName().contains("StoreDetailActivity")) {
            finish();
        } else {
            Intent intent = new Intent(DiscountDetailsActivity.this, aClass);
            Bundle bundle = new Bundle();
            DiscountNewIntent discountNewIntent = new DiscountNewIntent();
            FavorableNewIntent favorableNewIntent = new FavorableNewIntent();
            WxNewIntent wxNewIntent = new WxNewIntent();
            // where must be non-null on this path, because equals is called on it.
            if (where.equals("1")) {
                bundle.putSerializable("NEWINTENT_TAG", favorableNewIntent);
            } else if (where.equals("2")) {
                bundle.putSerializable("NEWINTENT_TAG", discountNewIntent);
            } else if (where.equals("3")) {
                bundle.putSerializable("NEWINTENT_TAG", wxNewIntent);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The back key follows the same rule as the navigation button. Returning true after starting
     * aClass consumes the key, so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown;
        if (keyCode == KeyEvent.KEYCODE_BACK && isAttentionChange && aClass != null
                && !aClass.getSimpleName().contains("StoreDetailActivity")) {
            //退出之后应该回到原activity
            Intent intent = new Intent(DiscountDetailsActivity.this, aClass);
            Bundle bundle = new Bundle();
            DiscountNewIntent discountNewIntent = new DiscountNewIntent();
            FavorableNewIntent favorableNewIntent = new FavorableNewIntent();
            WxNewIntent wxNewIntent = new WxNewIntent();
            if (where.equals("1")) {
                bundle.putSerializable("NEWINTENT_TAG", favorableNewIntent);
            } else if (where.equals("2")) {
                bundle.putSerializable("NEWINTENT_TAG", discountNewIntent);
            } else if (where.equals("3")) {
                Log.d(TAG, "--> wher = 3");
                bundle.putSerializable("NEWINTENT_TAG", wxNewIntent);
            }
            intent.putExtras(bundle);
            startActivity(intent);
            isDown = true;
        } else {
            // The back key finishes this screen before the default handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK)
                finish();
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }

    /**
     * Set by the first countdown tick and read in doBusiness, so it does not post a second tick.
     */
    private boolean isStart = false;
    /**
     * Created on the main thread while the activity is constructed, so ticks run there. Each
     * message 1 takes one second off dataBean's time and posts itself again a second later. The
     * time is cut to whole seconds first, so 5500 becomes 5 - 1 = 4, then 4000. At 1000 or less it
     * stops, hides the countdown and marks the button expired.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isStart = true;
                    boolean send = false;
                    long time = dataBean.getTime();
                    if (time > 1000) {
                        send = true;
                        time /= 1000;
                        time -= 1;
                        time *= 1000;
                        dataBean.setTime(time);
                    } else {
                        timeTab.setVisibility(View.GONE);
                        countdownView.setVisibility(View.GONE);
                        receiveNow.setSelected(false);
                        receiveNow.setText("已过期");
                    }
                    // Runs on every tick, including the last, so the text always shows the latest
                    // time.
                    countdownView.setText(CouponInFragment.secToTime(dataBean.getTime()));
                    if (send) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }

        }
    };

    /**
     * Banner image loader that loads with Fresco: createImageView supplies a SimpleDraweeView and
     * displayImage casts the banner's view back to that type, so the two methods must stay paired.
     */
    private class GlideImageLoader extends ImageLoader {
        boolean isHorizental = false;
        boolean isFirst = true;

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Log.d(TAG, "--> displayImage:path = " + path.toString());
            // Backslashes become forward slashes so the path joins the host prefix as a URL path.
            String replace = ((String) path).replace("\\", "/");
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(getResources());
            // A new hierarchy is built on each display, with a loading image while the request
            // runs and a failure image if it fails.
            GenericDraweeHierarchy hierarchy1 = builder
                    .setProgressBarImage(R.mipmap.zzjz)
                    .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(R.mipmap.load_failed)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build();
            simpleDraweeView.setHierarchy(hierarchy1);
            ControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                    int width = imageInfo1.getWidth();
                    int height = imageInfo1.getHeight();
                    Log.d(TAG, "width=" + width + ",height = " + height);
                    imageInfo1.getQualityInfo();
                    // When the final image arrives, the actual image is switched to center crop.
                    hierarchy1.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    isFirst = true;
                    Log.d(TAG, "--> onFinalImageSet" + imageInfo);
                }
            };

            Log.d("rrrrrrrrrrrr", replace);
            if (replace.endsWith(".jpg")) {
                // The resize options ask the pipeline to decode at 300 by 180 dp converted to
                // pixels, which limits the memory used by each page.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://www.shop-portal.example/" + replace))
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(DiscountDetailsActivity.this, 300), DensityUtil.dip2px(DiscountDetailsActivity.this, 180)))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener)
                        .setImageRequest(imageRequest)
                        .build();
                simpleDraweeView.setController(controller);
            } else {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://www.shop-portal.example/" + replace))
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(DiscountDetailsActivity.this, 300), DensityUtil.dip2px(DiscountDetailsActivity.this, 180)))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener)
                        .setImageRequest(imageRequest)
                        .build();
                simpleDraweeView.setController(controller);
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            ImageView imageView = new ImageView(DiscountDetailsActivity.this);
            return simpleDraweeView;
        }
    }
}
