/*
 * Sets a new password for the phone number passed in by the previous screen. Both entries must
 * pass the single-field checks and match, then their double-MD5 hash is posted with that phone. On
 * a 200 reply the screen shows the server message and opens LoginActivity; otherwise it shows the
 * message or a failure toast.
 */
package com.belrivel.conveniencenet.activitys.login_register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.internet.PostResetPwd;
import com.belrivel.conveniencenet.utils.EncryptUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

public class ResetPasswordActivity extends BaseActivity {

    private JudgeEditText judgeEditText;

    private EditText pwd1, pwd2;

    /**
     * Caller's extras; must hold the phone under "phone", and a null bundle blocks the reset.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
    }


    @Override
    public void initViews(View view) {
        steepStatusBar(true);
        view.findViewById(R.id.rl_reset_back).setOnClickListener(this);
        view.findViewById(R.id.btn_reset_queding).setOnClickListener(this);
        pwd1 = (EditText) view.findViewById(R.id.et_reset_pwd1);
        pwd2 = (EditText) view.findViewById(R.id.et_reset_pwd2);
    }


    @Override
    public void initParms(Bundle parms) {
        bundle = parms;
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reset_back:
                finish();
                break;
            case R.id.btn_reset_queding:
                resetPwd();
                break;
            default:
                break;
        }
    }

    /**
     * resetPwd
     * <p>
     * 重置密码
     *
     * @phone 手机号码
     * @pass 密码(两次MD5处理)
     */
    private void resetPwd() {
        // Each field is checked alone and then the two together; if any check fails or no bundle
        // came in, nothing is sent.
        if (judgeEditText.isPwdRight(pwd1) && judgeEditText.isPwdRight(pwd2) && judgeEditText.isPwdRight(pwd1, pwd2) && bundle != null) {
            showProgress();
            // Uses the same double MD5 as login and register, so the new password works there.
            new PostResetPwd(bundle.getString("phone"), EncryptUtils.MD5(EncryptUtils.MD5(judgeEditText.getString(pwd1))), new AsyCallBack<SimpleData>() {
                @Override
                public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                    super.onSuccess(toast, type, simpleData);
                    if (simpleData.getCode() == 200) {
                        // dismiss also runs in onEnd; on success it runs here first, before
                        // LoginActivity is opened.
                        dismiss();
                        Toast.makeText(ResetPasswordActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                        startActivity(LoginActivity.class);
                    }else {
                        Toast.makeText(ResetPasswordActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(ResetPasswordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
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
}
