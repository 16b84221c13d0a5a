/*
 * Shows a product's payment page, lets the user choose a quantity and a payment method, and starts
 * the payment. initParms reads the intent extras and fires OrderDataAsyGet, whose callback stores
 * dataBean and the unit price bigDecimal; doAcclaute then keeps totalPay in step with buy_num. On
 * pay, an existing order_id is paid directly, otherwise CreateOrderAsyPost creates the order
 * first. gotoPay sends totalPay to the Alipay action or the WeChat module according to
 * isChosedPaymethod. The pay button is disabled while paying and re-enabled by payAction's onEnd
 * and by onPause.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.action.ALiPayAction;
import com.belrivel.conveniencenet.action.PayResultHelper;
import com.belrivel.conveniencenet.bean.appendbeans.CreateOrderBean;
import com.belrivel.conveniencenet.bean.appendbeans.OrderDataBean;
import com.belrivel.conveniencenet.internet.append.CreateOrderAsyPost;
import com.belrivel.conveniencenet.internet.append.OrderDataAsyGet;
import com.module.weixin.WXPay;
import com.zcx.helper.http.AsyCallBack;

import java.math.BigDecimal;

public class CreateOrderActivity extends BaseActivity {
    protected SimpleDraweeView cover;
    protected TextView         name;
    protected TextView         charge;
    Float good_Charge = 0.0f;

    protected TextView buyNum;
    protected Button   plus;
    protected TextView num;
    protected Button   minu;
    protected TextView shouldPay;
    protected TextView shouldPayNum;
    protected TextView appendText;
    protected ImageView        alipayLogo;
    protected TextView         alipaytext;
    protected ImageView        aliChosed;
    protected RelativeLayout   alipay;
    protected ImageView        wechatpayLogo;
    protected TextView         wechatpaytext;
    protected ImageView        wechatpayChosed;
    protected RelativeLayout   wechatpay;
    protected TextView         pay;
    protected Toolbar          tbBase;
    protected TextView         storeTitle;

    /**
     * Quantity being bought; doAcclaute never lowers it below 1, and for sale type "3" never
     * raises it past sale_number.
     */
    int     buy_num      = 1;
    int     sale_number  = 0;
    String  coverPath    = "";
    String  sale_type;
    String  jid          = "";
    String  order_id     = "";
    String  strBuyNum    = "";
    private int isChosedPaymethod = -1;//0--alipay 1--wechatpay
    OrderDataBean.DataBean dataBean    = null;
    /**
     * Unit price, null until OrderDataAsyGet succeeds; doAcclaute skips the total update while it
     * is null.
     */
    BigDecimal             bigDecimal;
    /**
     * Unit price times buy_num as a float; gotoPay sends it as a decimal string to Alipay and
     * converted to fen to WeChat.
     */
    float                  totalPay    = 0f;
    ALiPayAction           payAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_create_order);
        PayResultHelper payResultHelper = new PayResultHelper(this);                         //创建支付结果Helper
        //创建支付行为
        payAction = new ALiPayAction(activity) {
            @Override
            protected void onSuccess() {
                Log.e("onPay", "success!");
                payResultHelper.onGoodSuccess();
            }

            @Override
            protected void onEnd() {
                pay.setClickable(true);
            }
        };
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {
        // Details are fetched only when a goods_id extra is present; without it dataBean stays
        // null and tapping pay closes the page with an error toast.
        if (getIntent() != null && getIntent().getStringExtra("goods_id") != null) {
            orderDataAsyGet.goods_id = getIntent().getStringExtra("goods_id");
            orderDataAsyGet.execute(activity);
        }
        coverPath = getIntent().getStringExtra("coverPath");
        sale_type = getIntent().getStringExtra("sale_type");
        // The caller must pass sale_number as a numeric string, since Integer.parseInt throws on
        // null or non-numeric input.
        sale_number = Integer.parseInt(getIntent().getStringExtra("sale_number"));
        jid = getIntent().getStringExtra("jid");
        order_id = getIntent().getStringExtra("order_id");
        strBuyNum = getIntent().getStringExtra("strBuyNum");
    }

    @Override
    public void initViews(View view) {
        tbBase = (Toolbar) view.findViewById(R.id.tb_base);
        storeTitle = (TextView) view.findViewById(R.id.store_title);
        cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        name = (TextView) view.findViewById(R.id.name);
        charge = (TextView) view.findViewById(R.id.charge);
        buyNum = (TextView) view.findViewById(R.id.buy_num);
        plus = (Button) view.findViewById(R.id.plus);
        plus.setOnClickListener(this);
        num = (TextView) view.findViewById(R.id.num);
        minu = (Button) view.findViewById(R.id.minu);
        minu.setOnClickListener(this);
        shouldPay = (TextView) view.findViewById(R.id.should_pay);
        shouldPayNum = (TextView) view.findViewById(R.id.should_pay_num);
        appendText = (TextView) view.findViewById(R.id.append_text);
        alipayLogo = (ImageView) view.findViewById(R.id.alipay_logo);
        alipaytext = (TextView) view.findViewById(R.id.alipaytext);
        aliChosed = (ImageView) view.findViewById(R.id.ali_chosed);
        alipay = (RelativeLayout) view.findViewById(R.id.alipay);
        alipay.setOnClickListener(this);
        wechatpayLogo = (ImageView) view.findViewById(R.id.wechatpay_logo);
        wechatpaytext = (TextView) view.findViewById(R.id.wechatpaytext);
        wechatpayChosed = (ImageView) view.findViewById(R.id.wechatpay_chosed);
        wechatpay = (RelativeLayout) view.findViewById(R.id.wechatpay);
        wechatpay.setOnClickListener(this);
        pay = (TextView) findViewById(R.id.pay);
        pay.setOnClickListener(this);

        setTitle("支付订单");

        // Here coverPath is treated as a path under the shop's base address; for an existing order
        // it is reloaded below as a complete URI.
        cover.setImageURI(Uri.parse("http://www.shop.example/" + coverPath));
        // sale_type must be non-null, because a switch on a null String throws; values other than
        // "1", "2" and "3" leave appendText unchanged.
        switch (sale_type) {
            case "1":
                appendText.setText("长期出售");
                break;
            case "2":
                appendText.setText("每人限购1份");
                break;
            case "3":
                appendText.setText("剩余数量：" + sale_number);
                break;
        }
        // With buy_num at 1 this decrements nothing and only writes the quantity; the total is
        // normally filled in later by the fetch callback, once bigDecimal exists.
        doAcclaute(false);
        initPayCheck();
        // An existing order keeps its quantity: the +/- buttons are hidden and strBuyNum is shown,
        // counted and paid.
        if (order_id != null && !order_id.equals("")) {
            plus.setVisibility(View.INVISIBLE);
            minu.setVisibility(View.INVISIBLE);
            cover.setImageURI(Uri.parse(coverPath));
            plus.setOnClickListener(null);
            plus.setOnClickListener(null);
            num.setText(strBuyNum);
            // The fetch callback reads buy_num when it computes totalPay and the displayed total.
            buy_num = Integer.parseInt(strBuyNum);
        }
    }

    @Override
    public void widgetClick(View view) {


        // Both selection marks are reset first, so after the branch below marks the tapped method
        // only that one appears chosen.
        if (view.getId() == R.id.alipay || view.getId() == R.id.wechatpay) {
            initPayCheck();
        }
        if (view.getId() == R.id.plus) {
            doAcclaute(true);
        } else if (view.getId() == R.id.minu) {
            doAcclaute(false);
        } else if (view.getId() == R.id.alipay) {
            aliChosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose_1));
            isChosedPaymethod = 0;
        } else if (view.getId() == R.id.wechatpay) {
            wechatpayChosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose_1));
            isChosedPaymethod = 1;
        } else if (view.getId() == R.id.pay) {

            // dataBean stays null until the product fetch succeeds, and without it no order can be
            // created or priced.
            if (dataBean != null) {
                if (isChosedPaymethod == -1) {
                    showToast("请选择支付方式");
                } else {
                    // Disabled so a second tap cannot start another payment; payAction.onEnd or
                    // onPause makes it clickable again.
                    pay.setClickable(false);

                    if (order_id != null && !order_id.equals("")) {
                        gotoPay(order_id);
                    } else {
                        showProgress();
                        // The amount is unit price times quantity, e.g. 12.5 × 3 = 37.5, sent as
                        // "37.5" along with the quantity "3". On success the returned order id
                        // goes to gotoPay; onEnd dismisses the progress in every outcome.
                        new CreateOrderAsyPost(BaseApplication.spUtils.getUID(), dataBean.getJoinShop().getJid(),
                                dataBean.getGoods_id(), bigDecimal.multiply(new BigDecimal(buy_num)).floatValue() + "",
                                "" + buy_num, new AsyCallBack<CreateOrderBean>() {
                            @Override
                            public void onSuccess(String toast, int type, CreateOrderBean info) throws Exception {
                                super.onSuccess(toast, type, info);
                                gotoPay(info.getOrder_id());
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                showToast(toast);
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                dismiss();
                            }
                        }).execute(activity);
                    }

                }
            } else {
                showToast("数据加载错误，请重新加载本页");
                this.finish();
            }

        }

    }

    private void initPayCheck() {
        aliChosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose));
        wechatpayChosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose));
    }

    private void gotoPay(String order_id) {
        Log.e("gotoPay", totalPay + "");

        // widgetClick only calls this once isChosedPaymethod is 0 or 1, so every value other than
        // 0 here means WeChat.
        if (isChosedPaymethod == 0) {
            payAction.pay(order_id, totalPay + "", jid + ",3");
        } else {
            BaseApplication.payType = "1";
            showProgress();
            // amount in fen, rounded to the nearest fen
            String fen = String.valueOf(Math.round(totalPay * 100));
            BaseApplication.Pay.pay("乐享全城支付", order_id, fen, jid + ",3",this);
            // Only a signing failure gets user feedback here; the success callback does nothing.
            BaseApplication.Pay.setOnWXSignListener(new WXPay.OnWXSignListener() {
                @Override public void onWXSignSuccess() {

                }

                @Override public void onWXSignFailed() {
                    Toast.makeText(CreateOrderActivity.this, "支付失败，请重试并检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * For sale type "3" with sale_number 2, the first plus raises buy_num from 1 to 2 and the next
     * only shows the limit toast. Type "2" never rises above 1 and minus stops at 1. The quantity
     * text is always refreshed, and the total is refreshed once the price is known.
     */
    private void doAcclaute(boolean isPlus) {
        if (isPlus) {
            if (sale_type.equals("1")) {
                doPlus();
            } else if (sale_type.equals("2")) {
                showToast("每人限购一份");
            } else {
                if (buy_num < sale_number) {
                    doPlus();
                } else {
                    showToast("以达到最大购买数量");
                }
            }
        } else {
            if (buy_num > 1) {
                doMinu();
            }
        }
        num.setText("" + buy_num);
        if (bigDecimal != null) {
            totalPay = bigDecimal.multiply(new BigDecimal(buy_num)).floatValue();
            shouldPayNum.setText(totalPay + "元");
        }

    }




    private void doPlus() {
        buy_num++;
    }

    private void doMinu() {
        buy_num--;
    }

    /**
     * Created with an empty goods_id when the activity is constructed; initParms assigns the real
     * goods_id before executing it.
     */
    OrderDataAsyGet orderDataAsyGet = new OrderDataAsyGet("", new AsyCallBack<OrderDataBean>() {
        @Override
        public void onSuccess(String toast, int type, OrderDataBean info) throws Exception {
            super.onSuccess(toast, type, info);
            dataBean = info.getData();
            storeTitle.setText(info.getData().getJoinShop().getSname());

            charge.setText("单价：￥" + info.getData().getMarket_price());
            // Parsing the price string into a BigDecimal keeps the multiplication exact until
            // floatValue; a non-numeric price makes the constructor throw NumberFormatException.
            bigDecimal = new BigDecimal(info.getData().getMarket_price());
            good_Charge = Float.parseFloat(info.getData().getMarket_price());
            name.setText(info.getData().getTitle());
            num.setText(buy_num + "");
            // Uses the same unit price × buy_num calculation as doAcclaute, so the shown total
            // matches what gotoPay later sends.
            shouldPayNum.setText(bigDecimal.multiply(new BigDecimal(buy_num)).floatValue() + "元");
            totalPay = bigDecimal.multiply(new BigDecimal(buy_num)).floatValue();
        }
    });

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting here means that, when the activity comes back to the front, pay is usable
        // again and no progress indicator is left showing.
        pay.setClickable(true);
        dismiss();
    }

}
