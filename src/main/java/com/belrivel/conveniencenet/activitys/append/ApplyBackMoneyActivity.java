/*
 * Collects a refund reason and a contact phone number for an order and sends them as one refund
 * request. initParms copies the "order_id" and "jid" extras into the shared request object, and
 * widgetClick validates both fields, fills in the rest and executes it. The submit listener is
 * detached while the request is in flight and reattached only on failure. On success a dialog
 * closes the order screens and opens a fresh order list.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.internet.append.UserRefundAsyPost;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

public class ApplyBackMoneyActivity extends BaseActivity {

    protected             EditText   content;
    protected             EditText   etShopPhone;
    protected             TextView   submit;
    private JudgeEditText judgeEditText;

    /**
     * Built once, when the activity is created, with the current UID; its other fields are
     * assigned later by initParms and widgetClick, so initParms must run before any submit.
     */
    UserRefundAsyPost userRefundAsyPost = new UserRefundAsyPost("", BaseApplication.spUtils.getUID(), "", "", "", new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);
            // Closes the progress indicator that widgetClick showed before sending.
            dismiss();
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("温馨提示");
            dialog.setMessage("请求成功,我们会尽快为您处理");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both order screens are finished before a new order list starts, so the stack
                    // keeps one freshly loaded list and this activity then closes.
                    BaseApplication.INSTANCE.finishActivity(MyorderDetailActivity.class);
                    BaseApplication.INSTANCE.finishActivity(MyOrderActivity.class);
                    activity.startActivity(new Intent(activity, MyOrderActivity.class));
                    finish();

                }
            });
            dialog.show();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            dismiss();
            // Reattaching the listener lets the user retry; after a success it stays detached
            // because the activity finishes.
            submit.setOnClickListener(ApplyBackMoneyActivity.this);
            showToast(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_apply_backmoney);

    }

    @Override
    public void initViews(View view) {
        setTitle("申请退款");
        content = (EditText) findViewById(R.id.content);
        etShopPhone = (EditText) findViewById(R.id.et_shop_phone);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {
        judgeEditText = new JudgeEditText(activity);
        // getStringExtra yields null when the caller omits an extra, and that null is sent as-is.
        userRefundAsyPost.order_id = getIntent().getStringExtra("order_id");
        userRefundAsyPost.shop_id = getIntent().getStringExtra("jid");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Sending goes ahead only when isEmpty returns true for the reason field and
                // isAllRight returns true for the phone field; otherwise nothing is sent.
                if (judgeEditText.isEmpty(content, "退款理由")) {
                    if (judgeEditText.isAllRight(etShopPhone)) {
                        showProgress();
                        // Detaching the listener stops repeated taps from sending duplicate refund
                        // requests while one is pending.
                        submit.setOnClickListener(null);
                        userRefundAsyPost.content = content.getText().toString();
                        userRefundAsyPost.mobile = etShopPhone.getText().toString();
                        userRefundAsyPost.execute(activity);
                    }

                }
                break;
        }
    }
}
