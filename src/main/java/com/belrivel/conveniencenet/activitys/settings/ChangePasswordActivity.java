/*
 * Lets a user reset their password using a verification code. The phone number is checked and sent
 * to request a code, and the code returned by the server is kept in memory. The change request is
 * sent only once the entered code and both password fields pass the JudgeEditText checks. A
 * 60-second countdown locks the code button after each successful request. After a successful
 * change the stored uid and jid are reset and the login screen is opened.
 */
package com.belrivel.conveniencenet.activitys.settings;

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
import com.belrivel.conveniencenet.activitys.MainActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.ValidateCodeBean;
import com.belrivel.conveniencenet.internet.PostChangePwd;
import com.belrivel.conveniencenet.internet.PostValidateCode;
import com.belrivel.conveniencenet.utils.EncryptUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity {

    private EditText phone;
    private EditText pwd;
    private EditText pwd2;
    private EditText yanzhengma;
    private TextView tvGetCode;

    /**
     * Created in doBusiness and null until then, so changePwd and getValidateCode depend on
     * doBusiness having run before any click.
     */
    private JudgeEditText judgeEditText;
    /**
     * Code returned by the last successful code request. 0 means none has arrived yet, and
     * changePwd turns that 0 into null before the comparison.
     */
    private int yzm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(getResources().getString(R.string.password_text_title));
    }

    @Override
    public void initViews(View view) {
        phone = (EditText) view.findViewById(R.id.et_change_phone);
        pwd = (EditText) view.findViewById(R.id.et_change_pwd);
        pwd2 = (EditText) view.findViewById(R.id.et_change_pwd2);
        yanzhengma = (EditText) view.findViewById(R.id.et_change_yanzhengma);
        tvGetCode = (TextView) view.findViewById(R.id.tv_change_huoquyanzhengma);
        tvGetCode.setOnClickListener(this);
        view.findViewById(R.id.btn_change).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // Routes by view id to the two listeners registered in initViews; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_change_huoquyanzhengma:
                getValidateCode();
                break;
            case R.id.btn_change:
                changePwd();
                break;
            default:
                break;
        }
    }

    private void changePwd() {
        // The checks run left to right and stop at the first failure: phone, entered code against
        // yzm, each password field on its own, then the two fields together.
        if (judgeEditText.isPhoneRight(phone)
                && judgeEditText.isCodeRight(yzm == 0 ? null : String.valueOf(yzm), yanzhengma)
                && judgeEditText.isPwdRight(pwd)
                && judgeEditText.isPwdRight(pwd2)
                && judgeEditText.isPwdRight(pwd, pwd2)) {
            showProgress();
            // The entered password is MD5-hashed twice, MD5(MD5(text)), before it goes into the
            // request together with the phone number.
            new PostChangePwd(judgeEditText.getString(phone), EncryptUtils.MD5(EncryptUtils.MD5(judgeEditText.getString(pwd)))
                    , new AsyCallBack<SimpleData>() {
                @Override
                public void onSuccess(String toast, int type, SimpleData changePwdBean) throws Exception {
                    super.onSuccess(toast, type, changePwdBean);
                    // Only a body code of 200 counts as success; any other value shows the
                    // server's message and leaves the screen as it is.
                    if (changePwdBean.getCode() == 200) {
                        Toast.makeText(ChangePasswordActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        // LoginActivity receives MainActivity as LOGIN_KEY and 0 as INDEX_KEY in
                        // its extras.
                        bundle.putSerializable("LOGIN_KEY", MainActivity.class);
                        bundle.putInt("INDEX_KEY", 0);

                        intent.putExtras(bundle);
                        // Resetting uid to "-1" matches the "-1" default that getValidateCode
                        // reads when no uid is stored.
                        BaseApplication.spUtils.putString("jid", "-1");
                        BaseApplication.spUtils.putString("uid", "-1");
                        startActivity(intent);
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, changePwdBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(ChangePasswordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Dismisses the progress shown by showProgress before the request was sent.
                    dismiss();
                }
            }).execute(this);
        }
    }

    /**
     * Runs for 60 seconds in 1-second ticks. It is started only after a successful code request,
     * while tvGetCode is disabled.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45300 ms remaining shows as "45秒".
            tvGetCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // In this class, this is the only place the code button is re-enabled after a
            // successful request.
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    };

    private void getValidateCode() {
        if (judgeEditText.isPhoneRight(phone)) {
            showProgress();
            // Type 3 is the same value that ChangePhoneActivity sends for the current number. The
            // stored uid defaults to "-1" when none is saved.
            new PostValidateCode(judgeEditText.getString(phone), 3, BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<ValidateCodeBean>() {
                @Override
                public void onSuccess(String toast, int type, ValidateCodeBean validateCodeBean) throws Exception {
                    super.onSuccess(toast, type, validateCodeBean);
                    if (validateCodeBean.getCode() == 200) {
                        // The button is disabled before the timer starts, so no second request can
                        // be fired during the countdown.
                        tvGetCode.setEnabled(false);
                        timer.start();
                        // Overwrites any earlier code, so changePwd compares only against the most
                        // recent one.
                        yzm = validateCodeBean.getYzm();
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, validateCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(ChangePasswordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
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
        // Cancelling stops pending ticks from writing to tvGetCode after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
