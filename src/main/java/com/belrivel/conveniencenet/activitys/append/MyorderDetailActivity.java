/*
 * Shows one order's details, fetched from the server by order id, and offers actions that depend
 * on the order's state. initParms reads the intent extras and starts the detail request. Its
 * callback fills the views that initViews located, choosing which panels, labels and buttons to
 * show from the status and redeem-status strings. widgetClick sends taps to the store page,
 * checkout, the rating screen, a call dialog, the refund request screen or a confirmed delete
 * request. onActivityResult repeats the detail request after a rating, so the same callback
 * redraws the screen.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.OrderDetailBean;
import com.belrivel.conveniencenet.internet.append.OrderDelAsyGet;
import com.belrivel.conveniencenet.internet.append.OrderDetailsAsyGet;
import com.belrivel.conveniencenet.utils.CallDialog;
import com.zcx.helper.http.AsyCallBack;

public class MyorderDetailActivity extends BaseActivity {
    protected SimpleDraweeView cover;
    protected TextView goodName;
    protected TextView goodCharge;
    protected TextView authorCode;
    protected TextView authorCodeState;
    protected TextView suitInfo;
    protected TextView storeName;
    protected TextView storeAddress;
    protected LinearLayout connect;
    protected TextView orderNo;
    protected TextView payTime;
    protected TextView phoneNum;
    protected TextView buyNum;
    protected TextView allPay;
    protected TextView store_title;
    LinearLayout suit_container;
    TextView gotopay;
    LinearLayout head_container;
    RelativeLayout use_state;
    RelativeLayout star_container;
    ImageView star1, star2, star3, star4, star5;
    TextView star_state_text;
    FrameLayout star_state_container;
    /**
     * Store phone number from the latest detail response; the connect tap offers a call only when
     * it is non-empty.
     */
    private String phone = "";
    /**
     * Store name from the response's sname field, passed to the rating screen; the header title
     * shows the response's title field instead.
     */
    private String storeTitle = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_myorder_detail);
    }

    /**
     * What this button does depends on its text: it opens a refund request unless the detail
     * callback has set the delete-order label, in which case a tap asks to delete the order.
     */
    protected TextView apply_back;


    /**
     * The detail request is built with an empty order id, which initParms fills in before
     * executing. Its callback writes into the view fields, so initViews must have assigned them
     * before a response arrives. A repeat run from onActivityResult redraws the screen from the
     * new response.
     */
    OrderDetailsAsyGet orderDetailsAsyGet = new OrderDetailsAsyGet("", new AsyCallBack<OrderDetailBean>() {
        @Override
        public void onSuccess(String toast, int type, OrderDetailBean info) throws Exception {
            super.onSuccess(toast, type, info);
            jid = info.getJid();
            MyorderDetailActivity.this.coverPath = "http://www.server.example/" + info.getHeadimg();
            cover.setImageURI(Uri.parse(MyorderDetailActivity.this.coverPath));
            storeTitle = info.getSname();
            store_title.setText(info.getTitle());
            goodName.setText("");
            goodCharge.setText("￥" + info.getMarket_price());
            // Hidden first, so only the branches below that make it visible leave the refund or
            // delete button on screen.
            apply_back.setVisibility(View.GONE);
            // Status "0" shows the pay button with the redeem and product panels hidden.
            if (info.getStatus().equals("0")) {
                star_state_container.setVisibility(View.GONE);
                suit_container.setVisibility(View.GONE);
                gotopay.setVisibility(View.VISIBLE);
            } else if (info.getStatus().equals("1")) {
                star_state_container.setVisibility(View.VISIBLE);
                if (info.getRedeem_status().equals("2")) {
                    star_container.setVisibility(View.GONE);
                    suit_container.setVisibility(View.VISIBLE);
                    // A non-empty is_shop_model extra means shop mode: the code row is not made
                    // visible and the refund button stays hidden.
                    if (isShopModel != null && !isShopModel.equals("")) {
                        star_state_container.setVisibility(View.VISIBLE);

                    } else {
                        use_state.setVisibility(View.VISIBLE);
                        authorCode.setText("兑换码：" + info.getRedeem_code());
                        authorCodeState.setText("未使用");

                    }
                    if (isShopModel != null && !isShopModel.equals("")) {
                        apply_back.setVisibility(View.GONE);
                    } else {
                        apply_back.setVisibility(View.VISIBLE);
                    }
                    suitInfo.setText("商品详情：" + info.getGoods_miaoshu());
                } else if (info.getRedeem_status().equals("1")) {
                    use_state.setVisibility(View.GONE);
                    star_container.setVisibility(View.VISIBLE);
                    suit_container.setVisibility(View.GONE);
                    // In shop mode the whole rating area is hidden. Otherwise an unrated order
                    // (evaluate_star "0") gets gray stars and a tappable row leading to the rating
                    // screen. A rated order shows its score, drops the row's click listener and
                    // turns apply_back into the delete button.
                    if (isShopModel != null && !isShopModel.equals("")) {
                        star_state_container.setVisibility(View.GONE);
                    } else {
                        if (info.getEvaluate_star().equals("0")) {
                            star_container.setOnClickListener(MyorderDetailActivity.this);
                            initStartNum();
                            star_state_text.setText("去评价  >");
                        } else {
                            star_container.setOnClickListener(null);
                            setStartNum(info.getEvaluate_star());
                            star_state_text.setText(info.getEvaluate_star() + "分");
                            apply_back.setVisibility(View.VISIBLE);
                            apply_back.setText("删除订单");
                        }
                    }

                    suit_container.setVisibility(View.VISIBLE);
                    suitInfo.setText("商品详情：" + info.getGoods_miaoshu());
                }
            } else if (info.getStatus().equals("2")) {
                star_state_container.setVisibility(View.VISIBLE);
                use_state.setVisibility(View.VISIBLE);
                star_container.setVisibility(View.GONE);
                authorCode.setText("");
                authorCodeState.setText("退款中");
                suitInfo.setText("商品详情：" + info.getGoods_miaoshu());


            } else if (info.getStatus().equals("3")) {
                star_state_container.setVisibility(View.VISIBLE);
                use_state.setVisibility(View.VISIBLE);
                star_container.setVisibility(View.GONE);
                authorCode.setText("");
                authorCodeState.setText("已退款");
                apply_back.setVisibility(View.VISIBLE);
                apply_back.setText("删除订单");
            } else {
                star_state_container.setVisibility(View.VISIBLE);
                use_state.setVisibility(View.VISIBLE);
                star_container.setVisibility(View.GONE);
                authorCode.setText("兑换码：" + info.getRedeem_code());
                authorCodeState.setText("已失效");
            }
            // The fields below are filled the same way whatever the status.
            storeName.setText(info.getSname());
            storeAddress.setText("地址：" + info.getAddress());
            phone = info.getPhone();
            orderNo.setText(info.getOrder_id());
            payTime.setText(info.getCreate_time());
            phoneNum.setText(info.getMobile());
            buyNum.setText(info.getBuy_num() + "份");
            // Kept without the unit suffix that buyNum shows, so the checkout screen gets the bare
            // count.
            strBuyNum = info.getBuy_num();
            allPay.setText("￥" + info.getTotal_money() + "元");
        }
    });


    /**
     * The delete request carries the user id from shared preferences and an empty order id that
     * the confirm button fills in. On success it also closes MyOrderActivity before finishing this
     * screen. On failure it shows the server's message and stays open.
     */
    OrderDelAsyGet orderDelAsyGet = new OrderDelAsyGet(BaseApplication.spUtils.getUID(), "", new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);
            showToast("删除成功,请刷新我的订单");
            BaseApplication.INSTANCE.finishActivity(MyOrderActivity.class);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            showToast(toast);
        }
    });
    /**
     * Raw buy count from the detail response, passed to the checkout screen.
     */
    String strBuyNum = "";
    /**
     * Order id from the intent, reused by the detail, delete, checkout, refund and rating
     * requests.
     */
    private String order_id = "";

    /**
     * Reads the extras and starts the detail request; the order id has to be set on the request
     * before execute. The cover path from the intent is replaced once the detail callback runs
     * with the server image path.
     */
    @Override
    public void initParms(Bundle parms) {
        order_id = getIntent().getStringExtra("order_id");
        orderDetailsAsyGet.order_id = order_id;
        orderDetailsAsyGet.execute(activity);
        isShopModel = getIntent().getStringExtra("is_shop_model");
        coverPath = getIntent().getStringExtra("coverPath");
        sale_number = getIntent().getStringExtra("sale_number");
        sale_type = getIntent().getStringExtra("sale_type");
        good_id = getIntent().getStringExtra("good_id");

    }

    RelativeLayout left_icon;

    /**
     * Looks up the views that the detail callback and widgetClick use. It registers this activity
     * as click listener for the header, back icon, call row and apply_back; the star row gets its
     * listener only from the callback, and only for unrated orders.
     */
    @Override
    public void initViews(View view) {
        setTitle("订单详情");
        cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        goodName = (TextView) view.findViewById(R.id.good_name);
        goodCharge = (TextView) view.findViewById(R.id.good_charge);
        authorCode = (TextView) view.findViewById(R.id.author_code);
        authorCodeState = (TextView) view.findViewById(R.id.author_code_state);
        suitInfo = (TextView) view.findViewById(R.id.suit_info);
        storeName = (TextView) view.findViewById(R.id.store_name);
        storeAddress = (TextView) view.findViewById(R.id.store_address);
        connect = (LinearLayout) view.findViewById(R.id.connect);
        connect.setOnClickListener(this);
        orderNo = (TextView) view.findViewById(R.id.order_no);
        payTime = (TextView) view.findViewById(R.id.pay_time);
        phoneNum = (TextView) view.findViewById(R.id.phone_num);
        buyNum = (TextView) view.findViewById(R.id.buy_num);
        allPay = (TextView) view.findViewById(R.id.all_pay);
        store_title = (TextView) view.findViewById(R.id.store_title);
        suit_container = (LinearLayout) view.findViewById(R.id.suit_container);
        view.findViewById(R.id.head_container).setOnClickListener(this);
        left_icon = (RelativeLayout) view.findViewById(R.id.left_icon);
        left_icon.setOnClickListener(this);
        gotopay = (TextView) view.findViewById(R.id.gotopay);
        apply_back = (TextView) findViewById(R.id.apply_back);
        apply_back.setOnClickListener(this);
        use_state = (RelativeLayout) view.findViewById(R.id.use_state);
        star_container = (RelativeLayout) view.findViewById(R.id.star_container);
        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);
        star_state_text = (TextView) view.findViewById(R.id.star_state_text);
        star_state_container = (FrameLayout) view.findViewById(R.id.star_state_container);
    }

    /**
     * Non-empty when the is_shop_model extra was supplied; the detail callback then hides the
     * code, refund and rating controls.
     */
    private String isShopModel = "";

    /**
     * Resets all five stars to gray first, so a lower rating never leaves stars from an earlier
     * one lit. A value outside "1" to "5", such as "0", leaves all five gray. For "3", cases 3, 2
     * and 1 run, lighting star3, star2 and star1.
     */
    private void setStartNum(String num) {
        initStartNum();
        // Cases fall through so every star up to the rating is lit
        switch (num) {
            case "5":
                star5.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "4":
                star4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "3":
                star3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "2":
                star2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "1":
                star1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
                break;
        }
    }

    /**
     * Sets all five stars to gray; used for unrated orders and as the reset step of setStartNum.
     */
    private void initStartNum() {
        star5.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
    }

    /**
     * Handles taps from the views registered with this activity in initViews or in the detail
     * callback.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.head_container:
                // jid stays empty until the detail response arrives, so header taps before then do
                // nothing.
                if (jid != null && !jid.equals("")) {
                    startActivity(new Intent(activity, StoreDetailActivity.class).putExtra("jid", jid));
                }
                break;
            case R.id.gotopay:
                // An empty order id means the intent carried none; the screen shows an error toast
                // and closes rather than opening checkout.
                if (order_id == null || order_id.equals("")) {
                    showToast("数据错误，请重新打开请求数据");
                    finish();
                    return;
                }
                // Passes the goods id and sale data from the intent, the jid and cover from the
                // response, and the raw buy count.
                Intent intent = new Intent(activity, CreateOrderActivity.class);
                intent.putExtra("goods_id", good_id);
                intent.putExtra("coverPath", coverPath);
                intent.putExtra("sale_type", sale_type);
                intent.putExtra("sale_number", sale_number);
                intent.putExtra("jid", jid);
                intent.putExtra("order_id", order_id);
                intent.putExtra("strBuyNum", strBuyNum);
                startActivity(intent);
                break;
            // Opened for a result with request code 1, which onActivityResult checks before
            // reloading.
            case R.id.star_container:
                Intent remarkIntent = new Intent(activity, RemarkActivity.class);
                remarkIntent.putExtra("order_id", order_id);
                remarkIntent.putExtra("storeTitle", storeTitle);
                remarkIntent.putExtra("coverPath", coverPath);
                startActivityForResult(remarkIntent, 1);
                break;
            case R.id.connect:
                // The dialog title is the header text, which comes from the response's title
                // field.
                if (phone != null && !phone.equals("")) {
                    CallDialog.callDialog(activity, store_title.getText().toString(), phone);
                } else {
                    showToast("该店铺暂无号码");
                }
                break;
            case R.id.apply_back:
                // The text decides the action. Only the refunded status and a rated order set the
                // delete-order label and reach deletion; any other visible state opens the refund
                // request screen.
                if (apply_back.getText().equals("删除订单")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("提示");
                    dialog.setMessage("您确定要删除此订单吗?");
                    // The negative slot holds the confirm label and runs the delete; the positive
                    // slot holds the cancel label and only closes the dialog.
                    dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            orderDelAsyGet.order_id = order_id;
                            orderDelAsyGet.execute(activity);
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent1 = new Intent(activity, ApplyBackMoneyActivity.class);
                    intent1.putExtra("jid", jid);
                    intent1.putExtra("order_id", order_id);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Extras from initParms that are passed on to checkout. coverPath and jid are overwritten by
     * each detail response and also go to the rating and refund screens.
     */
    private String coverPath = "";
    private String sale_number = "";
    private String sale_type = "";
    private String jid = "";
    private String good_id = "";

    @Override
    public void doBusiness(Context mContext) {

    }

    int resultCode = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when RemarkActivity returns result code 200 for request 1, so the rating
        // and delete label reflect the new rating; the 200 is passed on so the order list reloads.
        if (requestCode == 1 && resultCode == 200) {
            orderDetailsAsyGet.execute(activity);
            setResult(200);
        }
    }
}
