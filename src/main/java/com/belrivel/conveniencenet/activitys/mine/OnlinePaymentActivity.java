/*
 * Pays a join fee by Alipay or WeChat Pay in one of two modes, chosen in initParms. With
 * ORDER_NUMBER present, the month count and amount come from the WX_MONTH and WX_MONEY extras, and
 * the existing order number is the trade number. Without it, the user picks a period from a bottom
 * popup filled by GetGetJoinTime; the amount is the month count times join_money, and the trade
 * number is a fresh "t"-prefixed timestamp. btn_pay combines payMethod with the mode to pick one
 * of four payment calls. Each call passes a comma-separated attach string whose second field is
 * "1" for an existing order and "2" for a new purchase. Alipay success is passed to
 * PayResultHelper.onShopSuccess.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.action.ALiPayAction;
import com.belrivel.conveniencenet.action.PayResultHelper;
import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTimeBean;
import com.belrivel.conveniencenet.internet.GetGetJoinTime;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.BottomPopWindow;
import com.module.weixin.WXPay;
import com.zcx.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnlinePaymentActivity extends BaseActivity {
    public final static String ORDER_NUMBER = "ORDER_NUMBER";
    public final static String ORDER_TYPE = "ORDER_TYPE";
    public static final String OPEN_JID = "OPEN_JID";
    public static final String PAY_JID = "PAY_JID";
    public static final String WX_MONTH = "WX_MONTH";
    public static final String WX_MONEY = "WX_MONEY";
    private TextView money;
    private TextView month;
    private View payTime;
    private String orderId;
    private String money2;
    private Bundle bundle;
    /**
     * -1 until initParms reads PAY_JID. Bundle.getInt returns 0 for a missing key, so it is then
     * 0, not -1.
     */
    private int jid = -1;
    private int open_jid = -1;
    private TimeAdapter timeAdapter;
    private List<TimeData> list = new ArrayList<>();
    protected RelativeLayout alipay;
    protected ImageView ali_chosed;
    protected RelativeLayout wechatpay; // 微信支付视图
    protected ImageView wechatpay_chosed; // 微信支付勾选
    /**
     * -1 means no method chosen, 0 means Alipay, 1 means WeChat Pay.
     */
    private int payMethod = -1;
    private BottomPopWindow bottomPopWindow;
    private String month_string; // 月份
    /**
     * The server time_id of the chosen period, sent as the last attach field.
     */
    private String money_id; // 金钱的id
    /**
     * Fee per month, set from each GetGetJoinTime response.
     */
    private float join_money;
    /**
     * Total fee of the chosen period, a float despite its name: 3 months at 200 gives 600.0.
     */
    private float money_string; // 金钱
    ALiPayAction aLiPayAction;
    PayResultHelper payResultHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_online_payment);
        setTitle(getString(R.string.online_text_title));
        // Alipay success goes to PayResultHelper; the end callback does nothing.
        payResultHelper = new PayResultHelper(activity);
        aLiPayAction = new ALiPayAction(activity){

            @Override
            protected void onSuccess() {
                payResultHelper.onShopSuccess();
            }

            @Override
            protected void onEnd() {

            }
        };
    }

    @Override
    public void initViews(View view) {
        money = (TextView) view.findViewById(R.id.tv_pay_money);
        month = (TextView) view.findViewById(R.id.tv_pay_month);
        alipay = (RelativeLayout) view.findViewById(R.id.alipay);
        alipay.setOnClickListener(this);
        wechatpay = (RelativeLayout) view.findViewById(R.id.wechatpay);
        wechatpay.setOnClickListener(this);
        ali_chosed = (ImageView) view.findViewById(R.id.ali_chosed);
        wechatpay_chosed = (ImageView) view.findViewById(R.id.wechatpay_chosed);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        payTime = view.findViewById(R.id.rl_paytime);
        initPayCheck();
    }

    private void initPayCheck() {
        // Both indicators are set to the unselected drawable; widgetClick then puts choose_1 on
        // the picked one.
        ali_chosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose));
        wechatpay_chosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress shown before a payment is cleared when the activity comes back to the
        // foreground, unless the stored IS_PROGRESS_SHOW flag is true.
        if (!BaseApplication.spUtils.getBoolean("IS_PROGRESS_SHOW", false))
            dismiss();
    }

    @Override
    public void initParms(Bundle parms) {
        bundle = parms;
        if (bundle != null) {
            orderId = bundle.getString(ORDER_NUMBER);
            // These keys are written on every launch with extras, with a null ORDER_ID when no
            // order number was passed.
            BaseApplication.spUtils.putString("ORDER_ID", orderId);//订单id
            BaseApplication.spUtils.putString("ORDER_TYPE", bundle.getString(ORDER_TYPE));//订单类型
            // A missing order number selects the new-purchase mode, which reads PAY_JID; otherwise
            // OPEN_JID is read.
            if (orderId == null) {
                jid = bundle.getInt(PAY_JID);
            } else {
                open_jid = bundle.getInt(OPEN_JID);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        // Both indicators are reset before one is marked, so only one ever looks selected.
        if(v.getId() ==R.id.alipay||v.getId() ==R.id.wechatpay){
            initPayCheck();
        }
        switch (v.getId()) {
            case R.id.alipay:
                ali_chosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose_1));
                payMethod = 0;
                break;
            case R.id.wechatpay:
                wechatpay_chosed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.choose_1));
                payMethod = 1;
                break;
            case R.id.btn_pay: // 请求支付
                if(payMethod ==-1){
                    showToast("请选择支付方式");
                    return;
                }
                if(payMethod==0){
                   long time = System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String dateString = format.format(time);
                    String dateTime = "t" + dateString;
                    // New-purchase mode. The money text is empty until a period is picked, because
                    // doBusiness clears it.
                    if (orderId == null || jid != -1) {
                        if(money.getText().toString().trim().equals("")){
                            Toast.makeText(OnlinePaymentActivity.this,"请选择加盟时间",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With jid 5, total 600.0 and money_id "3", the amount is "600.0" and the
                        // attach string is "5,2,600.0,3".
                        aLiPayAction.pay(dateTime, String.valueOf(money_string), String.valueOf(jid) + "," + "2" + "," + money_string + "," + money_id);
                    } else {
                        // money2 is display text such as "300元". The suffix is stripped to leave
                        // the number. The join order's number is the trade number, as GetPayFail
                        // reports it when the fee goes unpaid.
                        aLiPayAction.pay(orderId, money2.replace("元",""), String.valueOf(open_jid) + "," + "1");
                    }
                }else{
                    // Same mode split as Alipay, this time for WeChat Pay.
                    if (orderId == null || jid != -1) {
                        if(money.getText().toString().trim().equals("")){
                            Toast.makeText(OnlinePaymentActivity.this,"请选择加盟时间",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        pay("");
                    } else {
                        pay();
                    }
                }
                break;
            case R.id.rl_paytime: // 缴费时间
                showProgress();
                new GetGetJoinTime(new AsyCallBack<GetJoinTimeBean>() {
                    @Override
                    public void onSuccess(String toast, int type, GetJoinTimeBean getJoinTimeBean) throws Exception {
                        super.onSuccess(toast, type, getJoinTimeBean);
                        dismiss();
                        if (getJoinTimeBean.getCode() == 200) {
                            List<GetJoinTimeBean.TimeTypeBean> timeTypeBeen = getJoinTimeBean.getTime_type();
                            Iterator<GetJoinTimeBean.TimeTypeBean> iterator = timeTypeBeen.iterator();
                            // The option list is rebuilt from scratch on each response, with time
                            // id and month count turned into strings.
                            list.clear();
                            while (iterator.hasNext()) {
                                GetJoinTimeBean.TimeTypeBean tempBean = iterator.next();
                                list.add(new TimeData(tempBean.getTime_id() + "", tempBean.getTime_type() + ""));
                            }
                            join_money = getJoinTimeBean.getJoin_money();
                            Log.d(TAG + "--> " + "timetypebean = " + timeTypeBeen.toString());
                            timeAdapter.replaceData(list);
                            // A new popup is built for each response. It shares the activity's
                            // list instance, so the selection flags set on a row click reach the
                            // adapter.
                            bottomPopWindow = new BottomPopWindow(OnlinePaymentActivity.this, timeAdapter, OnlinePaymentActivity.this);
                            bottomPopWindow.show(OnlinePaymentActivity.this.getWindow().getDecorView());
                        }else{
                            Toast.makeText(OnlinePaymentActivity.this,"加盟时间获取失败，请重试",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Toast.makeText(OnlinePaymentActivity.this,"加盟时间获取失败，请重试",Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                }).execute(this);
                break;
            case R.id.rl_join_jiamengshijian_item:
                // The tag is the TimeData bound in onBindViewHolder. TimeData doesn't override
                // equals, so indexOf matches the same instance and returns -1 if the list has been
                // rebuilt since.
                TimeData timeData = (TimeData) v.getTag();
                for (TimeData temp : list) {
                    temp.setChoose(false);
                }
                int index = list.indexOf(timeData);
                if (index != -1) {
                    list.get(index).setChoose(true);
                    money_id = timeData.getId();
                    month_string = timeData.getType();
                    // parseInt throws on a month count that isn't an integer. With type "3" and
                    // join_money 200 the total is 600.0, shown as "600.0元" and "3个月".
                    money_string = Integer.parseInt(timeData.getType()) * join_money;
                    bottomPopWindow.dismiss();
                    money.setText(money_string + "元");
                    month.setText(month_string + "个月");
                }
                break;
        }
    }


    /**
     * WeChat Pay for a new purchase. The trade number and attach string match the Alipay branch,
     * and the amount is in fen: 600.0 becomes 60000.0, and stripping ".0" leaves "60000".
     */
    private void pay(String payTime) {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = format.format(time);
        String dateTime = "t" + dateString;
        showProgress();
        Toast.makeText(this, "正在调起微信支付...", Toast.LENGTH_SHORT).show();
        double money_coin = Double.parseDouble(String.valueOf(money_string)) * 100;//微信支付接口单位是分
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        BaseApplication.Pay.pay("店铺费用", dateTime, String.valueOf(money_coin).replace(".0", ""), String.valueOf(jid) + "," + "2" + "," + money_string + "," + money_id, this);
        // The listener is registered after the pay call. On sign failure it clears the progress
        // and tells the user to retry.
        BaseApplication.Pay.setOnWXSignListener(new WXPay.OnWXSignListener() {
            @Override
            public void onWXSignSuccess() {

            }

            @Override
            public void onWXSignFailed() {// 签名失败调用
                dismiss();
                Toast.makeText(OnlinePaymentActivity.this, "支付失败，请重试并检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * WeChat Pay for an existing order, with the order number as trade number: "300元" gives 300 ×
     * 100 = 30000.0, sent as "30000", with attach "open_jid,1".
     */
    private void pay() {
        showProgress();
        Toast.makeText(this, "正在调起微信支付...", Toast.LENGTH_SHORT).show();
        double money_coin = Double.parseDouble(money2.replace("元","")) * 100;//微信支付接口单位是分
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        BaseApplication.Pay.pay("店铺费用", orderId, String.valueOf(money_coin).replace(".0", ""), String.valueOf(open_jid) + "," + "1", this);
        BaseApplication.Pay.setOnWXSignListener(new WXPay.OnWXSignListener() {
            @Override
            public void onWXSignSuccess() {

            }

            @Override
            public void onWXSignFailed() {// 签名失败调用
                dismiss();
                Toast.makeText(OnlinePaymentActivity.this, "支付失败，请重试并检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Reads month, money and bundle, so it relies on initViews and initParms having run. In
        // order mode rl_paytime gets no listener, so the period is fixed. timeAdapter is created
        // only in the mode where rl_paytime is clickable, so the fetch callback always has an
        // adapter.
        if (orderId != null) {
            month.setText(bundle.getString(WX_MONTH));
            money2 = bundle.getString(WX_MONEY);
            money.setText(money2);
        } else {
            month.setText("请选择");
            money.setText("");
            payTime.setOnClickListener(this);
            timeAdapter = new TimeAdapter(new ArrayList<TimeData>(0));
        }
    }

    /**
     * One period option: id holds the server time_id, type holds the month count as text, and
     * isChoose controls the row's checkmark.
     */
    class TimeData {
        private String id;
        private String type;
        private boolean isChoose = false;

        public TimeData(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        @Override
        public String toString() {
            return "TimeData{" +
                    "id='" + id + '\'' +
                    ", type='" + type + '\'' +
                    ", isChoose=" + isChoose +
                    '}';
        }
    }

    private class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
        private List<TimeData> list;

        public TimeAdapter(List<TimeData> list) {
            this.list = list;
        }

        /**
         * Swaps in the given list instance and redraws every row.
         */
        public void replaceData(List<TimeData> datas) {
            list = datas;
            notifyDataSetChanged();
        }

        @Override
        public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OnlinePaymentActivity.this).inflate(R.layout.item_join_jiamengshijian, null);
            ViewUtils.loadView(OnlinePaymentActivity.this, view);
            return new TimeHolder(view);
        }

        @Override
        public void onBindViewHolder(TimeHolder holder, int position) {
            ((TextView) holder.view.findViewById(R.id.tv_bottomsheet_title)).setText(list.get(position).getType() + "个月");
            holder.view.findViewById(R.id.iv_bottomsheet_duihao).setVisibility(list.get(position).isChoose() ? View.VISIBLE : View.GONE);
            holder.view.findViewById(R.id.rl_join_jiamengshijian_item).setOnClickListener(OnlinePaymentActivity.this);
            holder.view.findViewById(R.id.rl_join_jiamengshijian_item).setTag(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class TimeHolder extends RecyclerView.ViewHolder {
            View view;

            public TimeHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }
}
