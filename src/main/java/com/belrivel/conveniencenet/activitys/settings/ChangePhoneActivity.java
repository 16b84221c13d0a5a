/*
 * Moves the account to a new phone number in two verification steps. On start, the current number
 * is loaded from the server into old_phone, and a code is then requested for that number. A second
 * code can be requested for a different new number only after the first code matches. The change
 * is sent once the second code matches, and the screen closes on success. Each code button has its
 * own 60-second countdown timer, and the two received codes are kept in get_yzm and get_yzm2.
 */
package com.belrivel.conveniencenet.activitys.settings;

import android.content.Context;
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
import com.belrivel.conveniencenet.data.model.internetbeans.KeepLoginBean;
import com.belrivel.conveniencenet.data.model.internetbeans.ValidateCodeBean;
import com.belrivel.conveniencenet.internet.GetChangePhone;
import com.belrivel.conveniencenet.internet.GetKeepLogin;
import com.belrivel.conveniencenet.internet.PostValidateCode;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

/**
 * 绑定手机
 */

public class ChangePhoneActivity extends BaseActivity {
    private EditText old_phone;
    private EditText new_phone;
    private EditText yzm1;
    private EditText yzm2;
    private TextView yanzhengma;
    private TextView yanzhengma2;
    /**
     * Code received for the old number. 0 means none has arrived yet and is passed as null when
     * getCode2 checks it.
     */
    private int get_yzm;
    /**
     * Code received for the new number and checked in changePhone; 0 likewise means none has
     * arrived.
     */
    private int get_yzm2;

    /**
     * Created in doBusiness and null until then. Every click handler calls it, so it must exist
     * before any click.
     */
    private JudgeEditText judgeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setTitle(getResources().getString(R.string.phone_text_title));
    }

    @Override
    public void initViews(View view) {
        new_phone = (EditText) view.findViewById(R.id.et_change_new);
        old_phone = (EditText) view.findViewById(R.id.et_change_old);
        yzm1 = (EditText) view.findViewById(R.id.et_change_yzm);
        yzm2 = (EditText) view.findViewById(R.id.et_change_yzm2);
        yanzhengma = (TextView) view.findViewById(R.id.tv_change_yzm);
        yanzhengma.setOnClickListener(this);
        yanzhengma2 = (TextView) view.findViewById(R.id.tv_change_yzm2);
        yanzhengma2.setOnClickListener(this);
        view.findViewById(R.id.btn_change_queding).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // There are three click targets: the old-number code button, the new-number code button
        // and the confirm button.
        switch (v.getId()) {
            case R.id.tv_change_yzm:
                getCode1();
                break;
            case R.id.tv_change_yzm2:
                getCode2();
                break;
            case R.id.btn_change_queding:
                changePhone();
                break;
            default:
                break;
        }
    }

    private void getCode2() {
        // Compares the raw text of both fields, so a new number equal to the old one is rejected
        // before any format check or request.
        if (!judgeEditText.getString(new_phone).equals(judgeEditText.getString(old_phone))) {
            // The first code must already match here, so the old-number step has to be finished
            // before a code can be sent to the new number.
            if (judgeEditText.isPhoneRight(new_phone)&&judgeEditText.isCodeRight(get_yzm == 0 ? null : String.valueOf(get_yzm),yzm1)) {
                showProgress();
                // Type 1 is sent for the new number, while getCode1 sends 3 for the old number.
                new PostValidateCode(judgeEditText.getString(new_phone), 1, BaseApplication.spUtils.getString("uid", "-1")
                        , new AsyCallBack<ValidateCodeBean>() {
                    @Override
                    public void onSuccess(String toast, int type, ValidateCodeBean validateCodeBean) throws Exception {
                        super.onSuccess(toast, type, validateCodeBean);
                        if (validateCodeBean.getCode() == 200) {
                            // Each successful request replaces the stored code, so only the newest
                            // one passes changePhone.
                            get_yzm2 = validateCodeBean.getYzm();
                            yanzhengma2.setEnabled(false);
                            timer2.start();
                        } else {
                            Toast.makeText(ChangePhoneActivity.this, validateCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Toast.makeText(ChangePhoneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Dismisses the progress shown before this request was sent.
                        dismiss();
                    }
                }).execute(this);
            }
        } else {
            Toast.makeText(this, "不能与原手机号相同", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCode1() {
        // Only the old number's format is checked here. Its value is normally filled in by
        // getPhone.
        if (judgeEditText.isPhoneRight(old_phone)) {
            showProgress();
            new PostValidateCode(judgeEditText.getString(old_phone), 3, BaseApplication.spUtils.getString("uid", "-1")
                    , new AsyCallBack<ValidateCodeBean>() {
                @Override
                public void onSuccess(String toast, int type, ValidateCodeBean validateCodeBean) throws Exception {
                    super.onSuccess(toast, type, validateCodeBean);
                    if (validateCodeBean.getCode() == 200) {
                        // Kept for getCode2, which compares it with the code typed into yzm1.
                        get_yzm = validateCodeBean.getYzm();
                        yanzhengma.setEnabled(false);
                        timer.start();
                    } else {
                        Toast.makeText(ChangePhoneActivity.this, validateCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(ChangePhoneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    dismiss();
                }
            }).execute(this);
        }
    }

    private void changePhone() {
        // Only the second code is checked here, because the first was checked when the second was
        // requested. Both phone fields are sent as they currently read.
        if (judgeEditText.isCodeRight(get_yzm2 == 0 ? null : String.valueOf(get_yzm2), yzm2)) {
            showProgress();
            new GetChangePhone(judgeEditText.getString(old_phone), judgeEditText.getString(new_phone), new AsyCallBack<SimpleData>() {
                @Override
                public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                    super.onSuccess(toast, type, simpleData);
                    // On 200 the screen closes; otherwise the server message is shown and the user
                    // stays on the screen to try again.
                    if (simpleData.getCode() == 200) {
                        Toast.makeText(ChangePhoneActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChangePhoneActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(ChangePhoneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    dismiss();
                }
            }).execute(this);
        }
    }

    /**
     * Counts down the old-number button over 60 s in 1 s ticks, so 12800 ms remaining shows as
     * "12秒".
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhengma.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            yanzhengma.setEnabled(true);
            yanzhengma.setText("获取验证码");
        }
    };
    /**
     * The same countdown for the new-number button. It is independent of timer, so both can run at
     * once.
     */
    private CountDownTimer timer2 = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhengma2.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            yanzhengma2.setEnabled(true);
            yanzhengma2.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so that neither one updates its button after the activity is
        // destroyed.
        timer.cancel();
        timer2.cancel();
        super.onDestroy();
    }

    @Override
    public void doBusiness(Context mContext) {
        judgeEditText = new JudgeEditText(mContext);
        // Fills old_phone from the server as soon as doBusiness runs, so the first step usually
        // needs no typing.
        getPhone();
    }

    private void getPhone() {
        showProgress();
        // Looks up the account by the stored uid, which defaults to "-1" when none is saved.
        new GetKeepLogin(BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<KeepLoginBean>() {
            @Override
            public void onSuccess(String toast, int type, KeepLoginBean bean) throws Exception {
                super.onSuccess(toast, type, bean);
                // On a non-200 code, old_phone is left unchanged and no message is shown; only a
                // request failure shows a toast.
                if (bean.getCode() == 200) {
                    old_phone.setText(bean.getData().getMobile());
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(ChangePhoneActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Dismisses the progress that getPhone showed before sending the lookup.
                dismiss();
            }
        }).execute(this);
    }
}
