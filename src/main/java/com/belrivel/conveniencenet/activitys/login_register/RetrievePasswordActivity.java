/*
 * Verifies a registered phone number by SMS before a password reset. getValidateCode asks the
 * server for a type-2 code and keeps the returned code in yzm. It then locks the request button
 * for a 60-second countdown. The next button compares the typed code with yzm and, on a match,
 * hands the phone number to ResetPasswordActivity and closes this screen. Both clicks use
 * judgeEditText, which is created in doBusiness.
 */
package com.belrivel.conveniencenet.activitys.login_register;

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
import com.belrivel.conveniencenet.data.model.internetbeans.ValidateCodeBean;
import com.belrivel.conveniencenet.internet.PostValidateCode;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

/**
 * RetrievePasswordActivity
 * <p>
 * 找回密码：验证手机号后进入ResetPasswordActivity重置密码
 * <p>
 * 传递 bundle ： phone = 已验证的手机号
 */
public class RetrievePasswordActivity extends BaseActivity {

    private EditText phone, yanzhengma;

    private TextView tvGetCode;

    private JudgeEditText judgeEditText;

    /** 服务器返回的验证码 */
    private String yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        setTitle("找回密码");
    }

    @Override
    public void initViews(View view) {
        phone = (EditText) view.findViewById(R.id.et_retrieve_phone);
        yanzhengma = (EditText) view.findViewById(R.id.et_retrieve_yanzhengma);
        tvGetCode = (TextView) view.findViewById(R.id.tv_retrieve_huoquyanzhengma);
        tvGetCode.setOnClickListener(this);
        view.findViewById(R.id.btn_retrieve_next).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            /** 获取验证码 */
            case R.id.tv_retrieve_huoquyanzhengma:
                getValidateCode();
                break;
            /** 下一步 */
            case R.id.btn_retrieve_next:
                // The phone format is checked first. The code is then compared with yzm, which
                // holds the code from the last successful request.
                if (judgeEditText.isPhoneRight(phone) && judgeEditText.isCodeRight(yzm, yanzhengma)) {
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", judgeEditText.getString(phone));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // finish takes this screen off the back stack, so leaving the reset screen
                    // does not return here.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * getValidateCode
     * <p>
     * 获取验证码（type 2：找回密码，手机号须已注册）
     */
    private void getValidateCode() {
        if (judgeEditText.isPhoneRight(phone)) {
            showProgress();
            // The uid is read from shared preferences, with "-1" as the fallback when none is
            // stored.
            new PostValidateCode(judgeEditText.getString(phone), 2, BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<ValidateCodeBean>() {
                @Override
                public void onSuccess(String toast, int type, ValidateCodeBean validateCodeBean) throws Exception {
                    super.onSuccess(toast, type, validateCodeBean);
                    // Only code 200 counts as sent. Any other code shows the server's message and
                    // leaves the button enabled for another try.
                    if (validateCodeBean.getCode() == 200) {
                        yzm = String.valueOf(validateCodeBean.getYzm());
                        // The button stays disabled until the timer's onFinish, which blocks
                        // repeat requests during the countdown.
                        tvGetCode.setEnabled(false);
                        timer.start();
                    } else {
                        Toast.makeText(RetrievePasswordActivity.this, validateCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(RetrievePasswordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Runs after both success and failure, closing the progress dialog opened
                    // before the request.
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
        // Cancelling stops pending onTick and onFinish calls from touching tvGetCode after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 设置验证码 60s计时器
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 59400 ms left shows "59秒".
            tvGetCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    };
}
