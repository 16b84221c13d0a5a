/*
 * Runs the sign-up screen, where the user requests an SMS code, enters it with phone and password,
 * accepts the agreement and submits. getValidateCode posts the phone through PostValidateCode,
 * keeps the returned code in yzm and locks the code button for 60 seconds through timer. The
 * register button checks the typed code against yzm before PostRegister sends the phone, a
 * twice-MD5-hashed password and the stored area_id. On success the uid is stored and set as the
 * JPush alias, and navigation follows the LOGIN_KEY Class forwarded from LoginActivity;
 * registerSuccess requests index data only when that Class is MainActivity.
 */
package com.belrivel.conveniencenet.activitys.login_register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.MainActivity;
import com.belrivel.conveniencenet.bean.indexbeans.mainbeans.LoginNewIntent;
import com.belrivel.conveniencenet.data.model.internetbeans.RegisterBean;
import com.belrivel.conveniencenet.data.model.internetbeans.ValidateCodeBean;
import com.belrivel.conveniencenet.internet.GetIndex;
import com.belrivel.conveniencenet.internet.PostRegister;
import com.belrivel.conveniencenet.internet.PostValidateCode;
import com.belrivel.conveniencenet.utils.EncryptUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

import java.io.Serializable;
import java.util.Set;

/**
 * RegisterActivity
 * <p>
 * 注册
 * <p>
 * 传递 bundle ： LOGIN_KEY = Class
 * INDEX_KEY = int
 */
public class RegisterActivity extends BaseActivity {

    /** 登录成功后的跳转对象 */
    public static final String LOGIN_KEY = "LOGIN_KEY";
    /** 登录成功后的底部图标跳转标识 */
    public static final String INDEX_KEY = "INDEX_KEY";
    /**
     * Agreement checkbox whose selected state is the consent flag; it starts selected and flips on
     * each tap.
     */
    private ImageView duihao;

    private JudgeEditText judgeEditText;

    /**
     * Click target for requesting a code; it is disabled while the countdown runs, so a second
     * request cannot start.
     */
    private RelativeLayout layout;

    private EditText phone, yanzhengma, password;

    private TextView tvGetCode;

    /**
     * Same LOGIN_KEY contract as LoginActivity; non-null only when bundle is non-null.
     */
    private Class loginKey;

    private Bundle bundle;

    /**
     * Code returned by the server and compared with the typed code at registration; null until a
     * request succeeds, and each later success replaces it.
     */
    private String yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载activity_register.xml布局文件
        setContentView(R.layout.activity_register);
    }


    @Override
    public void initViews(View view) {
        steepStatusBar(true);
        // 返回键
        view.findViewById(R.id.rl_register_back).setOnClickListener(this);
        duihao = (ImageView) view.findViewById(R.id.iv_register_duihao);
        duihao.setSelected(true);
        duihao.setOnClickListener(this);
        view.findViewById(R.id.tv_register_tips).setOnClickListener(this);
        view.findViewById(R.id.btn_regisger_register).setOnClickListener(this);
        layout = (RelativeLayout) view.findViewById(R.id.rl_register_huoquyanzhengma);
        layout.setOnClickListener(this);
        phone = (EditText) view.findViewById(R.id.et_register_phone);
        yanzhengma = (EditText) view.findViewById(R.id.et_register_yanzhengma);
        tvGetCode = (TextView) view.findViewById(R.id.tv_register_huoquyanzhengma);
        password = (EditText) view.findViewById(R.id.et_register_password);
    }


    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            bundle = parms;
            Serializable serializable = parms.getSerializable(RegisterActivity.LOGIN_KEY);
            if (serializable != null && serializable instanceof Class) {
                loginKey = (Class) serializable;
            }
        }

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            /** 返回键 */
            case R.id.rl_register_back:
                finish();
                break;

            /** 获取验证码 */
            case R.id.rl_register_huoquyanzhengma:
                getValidateCode();
                break;

            /** 注册 */
            case R.id.btn_regisger_register:
                // && stops at the first failing check, in the order phone, code against yzm, then
                // password.
                if (judgeEditText.isPhoneRight(phone) && judgeEditText.isCodeRight(yzm, yanzhengma) && judgeEditText.isPwdRight(password)) {
                    // Consent is checked after input validation, so invalid input is reported
                    // before the agreement message.
                    if (duihao.isSelected()) {
                        showProgress();
                        // The password is hashed twice with MD5, as in LoginActivity; area_id
                        // falls back to a fixed default when none is stored.
                        new PostRegister(judgeEditText.getString(phone),
                                EncryptUtils.MD5(//
                                        EncryptUtils.MD5(judgeEditText.getString(password))),//
                                BaseApplication.spUtils.getString("area_id", "231024000000"),//
                                new AsyCallBack<RegisterBean>() {
                                    @Override
                                    public void onSuccess(String toast, int type, RegisterBean registerBean) throws Exception {
                                        super.onSuccess(toast, type, registerBean);
                                        if (registerBean.getCode() == 200) {
                                            ImmeUtils.hideImme(password);
                                            // RegisterBean carries the uid at its top level,
                                            // whereas LoginBean nests it under getData().
                                            BaseApplication.spUtils.putString("uid", String.valueOf(registerBean.getUid()));
                                            // The alias is set directly, with no tag set and no
                                            // retry as in LoginActivity; the callback only logs.
                                            JPushInterface.setAlias(RegisterActivity.this, BaseApplication.spUtils.getString("uid", ""), new TagAliasCallback() {
                                                @Override
                                                public void gotResult(int i, String s, Set<String> set) {
                                                    Log.d("gotResult");
                                                }
                                            });
                                            // There is no StoreDetailActivity exception and no
                                            // finish() here. With loginKey null the user stays on
                                            // this screen after success, and only the MainActivity
                                            // branch calls registerSuccess.
                                            if (loginKey != null && loginKey.getSimpleName().equals(MainActivity.class.getSimpleName())) {
                                                int i = bundle.getInt(INDEX_KEY);
                                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                                // This local Bundle shadows the field; getInt gives
                                                // 0 when INDEX_KEY is absent.
                                                Bundle bundle = new Bundle();
                                                LoginNewIntent loginNewIntent = new LoginNewIntent(i);
                                                bundle.putSerializable("NEWINTENT_TAG", loginNewIntent);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                registerSuccess();
                                            } else if (loginKey != null) {
                                                Intent intent = new Intent(RegisterActivity.this, loginKey);
                                                startActivity(intent);
                                            }
                                            Toast.makeText(RegisterActivity.this, registerBean.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(RegisterActivity.this, registerBean.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                        Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onEnd(String toast, int type) throws Exception {
                                        super.onEnd(toast, type);
                                        // onEnd sets the alias again from the stored uid; after a
                                        // failure that is whatever uid was stored earlier, or an
                                        // empty string.
                                        JPushInterface.setAlias(RegisterActivity.this, BaseApplication.spUtils.getString("uid", ""), new TagAliasCallback() {
                                            @Override
                                            public void gotResult(int i, String s, Set<String> set) {
                                                Log.d("gotResult");
                                            }
                                        });
                                        dismiss();
                                    }
                                }).execute(this);
                    } else {
                        Toast.makeText(this, "请先同意用户协议！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            /** 阅读协议事件监听 */
            case R.id.iv_register_duihao:
                // Flips consent; the register button reads it back through isSelected.
                v.setSelected(!v.isSelected());
                break;

            case R.id.tv_register_tips:
                startActivity(new Intent(RegisterActivity.this, UserAgreementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 注册成功后请求首页数据
     */
    private void registerSuccess() {
        /**
         * 首页基本参数集合
         * @uid 用户id
         * @area_id 地区id
         * @appKey 接口验证
         * @jingdu 地址坐标
         * @weidu 地址坐标
         * */
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        // A missing uid becomes an empty string rather than "-1" for the index request.
        uid = "-1".equals(uid)? "" : uid ;
        // getParams() must hold at least two comma-separated fields, area id then appKey; fewer
        // makes param[1] throw ArrayIndexOutOfBoundsException.
        String[] param = GetParamsUtils.getParams().split(",");
        String uuid = uid;
        String area_id = param[0];
        String appKey = param[1];
        // Stored coordinates are used when present; otherwise fixed defaults apply.
        String lng = BaseApplication.spUtils.getString("jingdu", "126.628364");
        String lat = BaseApplication.spUtils.getString("weidu", "45.776421");
        // The anonymous callback overrides nothing, so this class takes no action on the response.
        new GetIndex(uuid, area_id, appKey, lng, lat, new AsyCallBack() {
        }).execute(RegisterActivity.this);
    }

    /**
     * getValidateCode
     * <p>
     * 获取验证码
     * @phone 接收短信的手机号码
     * */
    private void getValidateCode() {
        if (judgeEditText.isPhoneRight(phone)) {
            showProgress();
            // Sends type 1 and the stored uid with the phone; the uid keeps its "-1" default here,
            // unlike registerSuccess, which turns it into an empty string.
            new PostValidateCode(judgeEditText.getString(phone), 1, BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<ValidateCodeBean>() {
                @Override
                public void onSuccess(String toast, int type, ValidateCodeBean validateCodeBean) throws Exception {
                    super.onSuccess(toast, type, validateCodeBean);
                    if (validateCodeBean.getCode() == 200) {
                        // getYzm() is turned into a String so isCodeRight can compare it with the
                        // typed text.
                        yzm = String.valueOf(validateCodeBean.getYzm());
                        // The button stays disabled until timer.onFinish re-enables it; on a
                        // non-200 reply it stays enabled so the user can retry.
                        layout.setEnabled(false);
                        timer.start();
                    } else {
                        Toast.makeText(RegisterActivity.this, validateCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Closes the progress dialog opened at the start of the request.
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
        // Cancels pending ticks so onTick and onFinish do not update views of a destroyed
        // activity.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 设置验证码 60s计时器
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Counts down 60000 ms in 1000 ms steps.
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left, e.g. 59400 ms becomes "59秒".
            tvGetCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // After the full minute, unlocks the code button and restores its label.
            layout.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    };

}
