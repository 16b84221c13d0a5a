/*
 * Binds a phone number to the current account after SMS verification. getValidateCode requests a
 * type-1 code for a well-formed number, keeps the returned code in yzm and disables the request
 * button for 60 seconds. bindPhone checks the number format and the typed code against yzm, then
 * posts the uid and number. On a 200 reply it returns the number under "data" with result code
 * BIND_SUCCESS and closes.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.ValidateCodeBean;
import com.belrivel.conveniencenet.internet.PostBindPhone;
import com.belrivel.conveniencenet.internet.PostValidateCode;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

/**
 * 绑定手机号（如微信登录的账号）
 * <p>
 * 绑定成功后以结果码 BIND_SUCCESS 返回，data = 绑定的手机号
 */

public class BindphoneActivity extends BaseActivity {

    /** 绑定成功的结果码 */
    public static final int BIND_SUCCESS = 257;

    private EditText phone, yanzhengma;

    private TextView tvGetCode;

    private JudgeEditText judgeEditText;

    /** 服务器返回的验证码 */
    private String yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        setTitle("绑定手机号");
    }

    @Override
    public void initViews(View view) {
        phone = (EditText) view.findViewById(R.id.et_bind_phone);
        yanzhengma = (EditText) view.findViewById(R.id.et_bind_yanzhengma);
        tvGetCode = (TextView) view.findViewById(R.id.tv_bind_huoquyanzhengma);
        tvGetCode.setOnClickListener(this);
        view.findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_huoquyanzhengma:
                getValidateCode();
                break;
            case R.id.btn_bind:
                bindPhone();
                break;
            default:
                break;
        }
    }

    private void bindPhone() {
        // Both checks run before any network call. The code comparison uses yzm, taken from the
        // last successful code request.
        if (judgeEditText.isPhoneRight(phone) && judgeEditText.isCodeRight(yzm, yanzhengma)) {
            // Held as final so the callback returns exactly the number that was sent, even if the
            // field is edited while the request runs.
            final String mobile = judgeEditText.getString(phone);
            showProgress();
            // The uid comes from shared preferences, with "-1" when none is stored.
            new PostBindPhone(BaseApplication.spUtils.getString("uid", "-1"), mobile, new AsyCallBack<SimpleData>() {
                @Override
                public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                    super.onSuccess(toast, type, simpleData);
                    if (simpleData.getCode() == 200) {
                        Toast.makeText(BindphoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("data", mobile);
                        // Callers must test for BIND_SUCCESS. 257 differs from both RESULT_OK (-1)
                        // and RESULT_CANCELED (0), so a RESULT_OK check would never match.
                        setResult(BIND_SUCCESS, intent);
                        finish();
                    } else {
                        // A non-200 reply keeps the screen open with the server's message, so the
                        // user can retry.
                        Toast.makeText(BindphoneActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(BindphoneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Runs after success or failure, closing the progress dialog shown before the
                    // request.
                    dismiss();
                }
            }).execute(this);
        }
    }

    /**
     * 获取验证码（type 1：新手机号，不能已被注册）
     */
    private void getValidateCode() {
        if (judgeEditText.isPhoneRight(phone)) {
            showProgress();
            new PostValidateCode(judgeEditText.getString(phone), 1, BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<ValidateCodeBean>() {
                @Override
                public void onSuccess(String toast, int type, ValidateCodeBean validateCodeBean) throws Exception {
                    super.onSuccess(toast, type, validateCodeBean);
                    // Code 200 means the SMS was sent. The code is stored as text so it can be
                    // compared with the input field.
                    if (validateCodeBean.getCode() == 200) {
                        yzm = String.valueOf(validateCodeBean.getYzm());
                        tvGetCode.setEnabled(false);
                        // The button stays disabled until onFinish, blocking further requests
                        // during the countdown.
                        timer.start();
                    } else {
                        Toast.makeText(BindphoneActivity.this, validateCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(BindphoneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    dismiss();
                }
            }).execute(this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        judgeEditText = new JudgeEditText(mContext);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer update tvGetCode after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 设置验证码 60s计时器
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is floored to whole seconds, so 42900 ms shows "42秒".
            tvGetCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables code requests once the 60 seconds have run out.
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    };
}
