/*
 * Shows a shop's account balance and its not-yet-consumed amount, lets the user request a cash
 * withdrawal, and opens three detail lists. The shop id from the "jid" intent extra is copied into
 * both request objects in initViews, and the account fetch runs there. That fetch's success
 * callback fills the labels and caches the numeric balance used to check withdrawals. A confirmed
 * withdrawal sets the amount on the cash request and runs it; on success the server message is
 * shown and the account fetch runs again to refresh the figures.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.MyAccountBean;
import com.belrivel.conveniencenet.internet.append.MyAccountAsyGet;
import com.belrivel.conveniencenet.internet.append.ShopGetCashAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class MyAccountActivity extends BaseActivity implements  View.OnClickListener {
    protected TextView accountYue;
    protected TextView accountNotUse;
    protected RelativeLayout withdrawcDetail;
    protected RelativeLayout getDetail;
    protected RelativeLayout notUseDetail;
    protected TextView submit;
    /**
     * Balance from the last successful account fetch; it stays 0 until one succeeds, so any
     * positive withdrawal is refused as "余额不足" before the first load.
     */
    private float accountBalance = 0;

    MyAccountAsyGet myAccountAsyGet = new MyAccountAsyGet("", new AsyCallBack<MyAccountBean>() {
        @Override
        public void onSuccess(String toast, int type, MyAccountBean info) throws Exception {
            super.onSuccess(toast, type, info);
            // Parsed before either label is set, so a non-numeric balance string throws here and
            // leaves both labels unchanged.
            accountBalance = Float.parseFloat(info.getData().getAccount_balance());
            accountYue.setText(info.getData().getAccount_balance()+"元");
            accountNotUse.setText(info.getData().getNot_consumed()+"元");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            showToast(toast);
        }
    });
    ShopGetCashAsyGet shopGetCashAsyGet = new ShopGetCashAsyGet("", "", new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);
            showDialog(info);
            // Fetches the account again so the labels and accountBalance show the balance after
            // the withdrawal.
            myAccountAsyGet.execute(activity);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Unlike the account fetch, a failed withdrawal reports its message in a dialog rather
            // than a toast.
            showDialog(toast);
        }
    });

    /**
     * Shared by both withdrawal outcomes: a titled message dialog whose only button closes it.
     */
    private void showDialog(String info) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage(info);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shop id for both requests and for the detail screens; it must be set before initViews copies
     * it into the requests.
     */
    String jid = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_my_account);
    }

    @Override
    public void initParms(Bundle parms) {
        jid = getIntent().getStringExtra("jid");
    }

    @Override
    public void initViews(View view) {
        setTitle("我的账户");
        accountYue = (TextView) view.findViewById(R.id.account_yue);
        accountNotUse = (TextView) view.findViewById(R.id.account_not_use);
        withdrawcDetail = (RelativeLayout) view.findViewById(R.id.withdrawc_detail);
        getDetail = (RelativeLayout) view.findViewById(R.id.get_detail);
        notUseDetail = (RelativeLayout) view.findViewById(R.id.not_use_detail);
        submit = (TextView) view.findViewById(R.id.submit);
        withdrawcDetail.setOnClickListener(this);
        getDetail.setOnClickListener(this);
        notUseDetail.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Both requests carry the same shop id, set once here; the withdrawal amount is set
        // separately for each submission.
        myAccountAsyGet.shop_id = jid;
        shopGetCashAsyGet.shop_id = jid;
        myAccountAsyGet.execute(activity);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("请输入提现金额");
                ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.view_back_money,null);
                View moneyView = ScaleScreenHelperFactory.getInstance().loadView(layout);
                final EditText editText = (EditText) moneyView.findViewById(R.id.edit_text);
                // Decimal keypad with no sign flag, so a minus sign cannot be typed.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable edt) {
                        String temp = edt.toString();

                        int posDot = temp.indexOf(".");
                        // Returns when there is no dot (-1) or the dot comes first (0); a leading
                        // dot is rejected later, when the amount is confirmed.
                        if (posDot <= 0) return;
                        // Caps the amount at two decimals: for "12.345", posDot is 2 and the
                        // fraction length is 6 - 2 - 1 = 3, so the character at index 5 is
                        // deleted, leaving "12.34".
                        if (temp.length() - posDot - 1 > 2)
                        {
                            edt.delete(posDot + 3, posDot + 4);
                        }
                    }
                });
                dialog.setView(moneyView);
                // The button labelled "确定" is attached as the negative button and carries the
                // submission; the positive button below only dismisses.
                dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            // Checks run in order: empty text, a leading or trailing dot, then the
                            // parsed value. For example, "0" fails the greater-than-zero check,
                            // and "50" against a cached balance of 30 is refused as insufficient.
                            if (!editText.getText().toString().startsWith(".") && !editText.getText().toString().endsWith(".")) {
                                Float tempFloat = Float.parseFloat(editText.getText().toString());
                                if (tempFloat <= 0) {
                                    showToast("提现金额需要大于0");
                                } else if (tempFloat > accountBalance) {
                                    showToast("余额不足");
                                }else {
                                    // The typed text is sent as is, for example "12.50", not the
                                    // parsed float.
                                    shopGetCashAsyGet.amount = editText.getText().toString();
                                    shopGetCashAsyGet.execute(activity);
                                }
                            }else {
                                showToast("请输入正确的金额");
                            }
                        }else {
                            showToast("请输入提现金额");
                        }
                    }
                });
                dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.withdrawc_detail:
                // The codes "1", "2" and "3" pick which detail list MyAccountDetailActivity shows
                // for the same shop.
                toDetailActivity("1");
                break;
            case R.id.get_detail:
                toDetailActivity("2");
                break;
            case R.id.not_use_detail:
                toDetailActivity("3");
                break;
        }
    }

    /**
     * Passes the current shop id along with the type code, so the detail screen queries the same
     * shop.
     */
    private void toDetailActivity(String type) {
        Intent intent = new Intent(activity, MyAccountDetailActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
