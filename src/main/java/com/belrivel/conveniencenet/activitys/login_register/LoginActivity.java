/*
 * Hosts the phone-and-password sign-in screen, with links to registration, password recovery and a
 * WeChat authorization request. initParms keeps the launching Bundle and an optional Class stored
 * under LOGIN_KEY. The back button, the hardware Back key and a successful login all use that
 * Class to choose where to go next, by the same three-way rule. A login sends the phone and a
 * twice-MD5-hashed password through PostLogin, stores the returned uid in BaseApplication.spUtils
 * and reports it with GetPush. onEnd then posts a message to the handler, which registers the uid
 * as a JPush alias with the stored area_id as tag and retries on timeout.
 */
package com.belrivel.conveniencenet.activitys.login_register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.MainActivity;
import com.belrivel.conveniencenet.bean.JpushBean;
import com.belrivel.conveniencenet.bean.indexbeans.mainbeans.LoginNewIntent;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.LoginBean;
import com.belrivel.conveniencenet.internet.GetPush;
import com.belrivel.conveniencenet.internet.PostLogin;
import com.belrivel.conveniencenet.utils.EncryptUtils;
import com.belrivel.conveniencenet.utils.ExampleUtil;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.Log;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zcx.helper.http.AsyCallBack;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * LoginActivity
 * <p>
 * 登录
 * <p>
 * 传递 bundle ： LOGIN_KEY = Class
 * INDEX_KEY = int
 */
public class LoginActivity extends BaseActivity {

    /** 登录成功后的跳转对象 */
    public static final String LOGIN_KEY = "LOGIN_KEY";

    /** 登录成功后的底部图标跳转标识 */
    public static final String INDEX_KEY = "INDEX_KEY";

    /**
     * Validator and text reader for both inputs; it is created in doBusiness, so login() relies on
     * doBusiness having run before any click reaches it.
     */
    private JudgeEditText judgeEditText;

    private EditText phone, password;

    /**
     * The launching Bundle, kept whole so INDEX_KEY can be read later and so it can be forwarded
     * to RegisterActivity; it stays null when the screen is opened without extras.
     */
    private Bundle bundle;

    /**
     * Destination class read from LOGIN_KEY; it is only set when bundle is non-null, which is why
     * the MainActivity branches can call bundle.getInt without a null check.
     */
    private Class loginKey;

    /**
     * Created anew on each WeChat login tap; only wxLogin uses it.
     */
    private IWXAPI wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载 activity_login.xml 布局文件
        setContentView(R.layout.activity_login);
    }


    @Override
    public void initViews(View view) {
        // 沉浸式状态栏
        steepStatusBar(true);
        // 忘记密码
        view.findViewById(R.id.tv_login_forget).setOnClickListener(this);
        // 微信登录
        view.findViewById(R.id.iv_login_wx).setOnClickListener(this);
        // 注册
        view.findViewById(R.id.tv_login_register).setOnClickListener(this);
        // 返回键
        view.findViewById(R.id.rl_login_back).setOnClickListener(this);
        phone = (EditText) view.findViewById(R.id.et_login_phone);
        password = (EditText) view.findViewById(R.id.et_login_password);
        view.findViewById(R.id.btn_login_login).setOnClickListener(this);
    }


    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            bundle = parms;
            Serializable serializable = parms.getSerializable(LoginActivity.LOGIN_KEY);
            // A value of another type under LOGIN_KEY is ignored, leaving loginKey null so
            // navigation falls back to finish().
            if (serializable != null && serializable instanceof Class) {
                loginKey = (Class) serializable;
            }
        }
    }

    /**
     * 若进度 dialog fragment 仍在显示则将其关闭
     */
    @Override
    protected void onResume() {
        super.onResume();
        // dismiss() is only called when a fragment tagged "progress" is present, so resuming with
        // no dialog showing does nothing; this covers returning after wxLogin has shown progress
        // and handed off to WeChat.
        if (getFragmentManager().findFragmentByTag("progress") != null) {
            dismiss();
        }
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            // 返回键
            case R.id.rl_login_back:

                //此操作 作用于 点击返回键 关闭 输入法键盘
                ImmeUtils.hideImme(phone);
                ImmeUtils.hideImme(password);

                // Three-way exit rule, repeated in onKeyDown and after a successful login.
                // MainActivity is reopened with the saved tab index. Any other class, except one
                // whose simple name contains StoreDetailActivity, is started fresh without extras.
                // Otherwise (no class, or a store detail page) the screen just finishes. The
                // comparison is by simple name, so any class named MainActivity matches.
                if (loginKey != null && loginKey.getSimpleName().equals(MainActivity.class.getSimpleName())) {
                    // Bundle.getInt yields 0 when INDEX_KEY was not supplied.
                    int i = bundle.getInt(INDEX_KEY);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // This local Bundle shadows the field, so the field keeps the original extras;
                    // the index travels wrapped in LoginNewIntent under NEWINTENT_TAG.
                    Bundle bundle = new Bundle();
                    LoginNewIntent loginNewIntent = new LoginNewIntent(i);
                    bundle.putSerializable("NEWINTENT_TAG", loginNewIntent);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (loginKey != null && !loginKey.getSimpleName().contains("StoreDetailActivity")) {
                    Intent intent = new Intent(LoginActivity.this, loginKey);
                    startActivity(intent);
                } else {
                    finish();
                }


                break;
            // 登录按钮
            case R.id.btn_login_login:
                Log.i("bbbbbbbb","123");
                login();
                break;

            // 注册
            case R.id.tv_login_register:

                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                /** 若LoginActivity 中的bundle不为null时传递 首页图标切换与登陆标识给下一个 Activity(即 RegisterActivity) */
                if (bundle != null) {
                    registerIntent.putExtras(bundle);
                }
                startActivity(registerIntent);

                break;

            // 忘记密码
            case R.id.tv_login_forget:
                Intent forgetIntent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
                startActivity(forgetIntent);
                break;

            // 微信登录
            case R.id.iv_login_wx:
                wxLogin();
                break;
            default:
                break;
        }
    }


    /**
     * 进行微信登录
     */
    private void wxLogin() {
        /** 获取IWXAPI */
        wx = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wx.registerApp("YOUR_WX_APP_ID");
        /** 创建SendAuth对象，并发送SendAuth.Req消息到微信 */
        SendAuth.Req req = new SendAuth.Req();
        // Scope and state are sent to WeChat with the authorization request built above.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        /** 通过向微信终端发送请求从而调用微信app拉起授权页 */
        wx.sendReq(req);
        /** 进度条显示 */
        showProgress();
        // The progress dialog shown just before this is the one onResume closes when the user
        // comes back.
        Toast.makeText(this, "正在调起微信登录...", Toast.LENGTH_SHORT).show();
    }


    /**
     * 设置物理返回键能够实现返回键作用并具备返回功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true), so the exit rule from widgetClick replaces the default
        // finish; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginKey != null && loginKey.getSimpleName().equals(MainActivity.class.getSimpleName())) {
                int i = bundle.getInt(INDEX_KEY);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                LoginNewIntent loginNewIntent = new LoginNewIntent(i);
                bundle.putSerializable("NEWINTENT_TAG", loginNewIntent);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (loginKey != null && !loginKey.getSimpleName().contains("StoreDetailActivity")) {
                Intent intent = new Intent(LoginActivity.this, loginKey);
                startActivity(intent);
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 登录
     */
    private void login() {
        // Both checks must pass; nothing is sent when either fails.
        if (judgeEditText.isPhoneRight(phone) && judgeEditText.isPwdRight(password)) {
            // Paired with dismiss() in onEnd.
            showProgress();
            /**
             * posLogin
             * @phone 用户账号
             * @pass 两次MD5处理
             * @type 类型
             * */
            new PostLogin(judgeEditText.getString(phone), EncryptUtils.MD5(EncryptUtils.MD5(judgeEditText.getString(password))), 2, new AsyCallBack<LoginBean>() {
                @Override
                public void onSuccess(String toast, int type, LoginBean loginBean) throws Exception {
                    super.onSuccess(toast, type, loginBean);
                    // Only code 200 counts as success; any other code shows the server's message
                    // and leaves the user on this screen.
                    if (loginBean.getCode() == 200) {
                        ImmeUtils.hideImme(password);
                        // The uid is saved before navigating, so the screen started next can
                        // already read it from spUtils.
                        BaseApplication.spUtils.putString("uid", String.valueOf(loginBean.getData().getUid()));
                        if (loginKey != null && loginKey.getSimpleName().equals(MainActivity.class.getSimpleName())) {
                            int i = bundle.getInt(INDEX_KEY);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            Bundle bundle = new Bundle();
                            LoginNewIntent loginNewIntent = new LoginNewIntent(i);
                            bundle.putSerializable("NEWINTENT_TAG", loginNewIntent);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (loginKey != null && !loginKey.getSimpleName().contains("StoreDetailActivity")) {
                            Intent intent = new Intent(LoginActivity.this, loginKey);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                        // Re-reads the value just stored; "-1" is the default for a missing key,
                        // and the check skips the push report in that case.
                        String uid = BaseApplication.spUtils.getString("uid", "-1");
                        if (!"-1".equals(uid)) {
                            // Reports the uid with the first comma-separated field of
                            // GetParamsUtils.getParams(), the field registerSuccess in
                            // RegisterActivity names area_id; success and failure are only logged.
                            new GetPush(uid, GetParamsUtils.getParams().split(",")[0], new AsyCallBack<SimpleData>() {
                                @Override
                                public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                                    super.onSuccess(toast, type, simpleData);
                                    Log.e(TAG, "--> " + simpleData.getMessage());
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    super.onFail(toast, type);
                                    Log.e(TAG, "--> 推送城市更新失败");
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                }
                            }).execute(LoginActivity.this);
                        }
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, loginBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // A one-element tag set built from the stored area_id, sent with the stored
                    // uid as alias; either value is an empty string when its key is absent.
                    Set<String> tags = new HashSet<>();
                    tags.add(BaseApplication.spUtils.getString("area_id", ""));
                    // Routed through the handler rather than calling JPush directly, so the
                    // timeout retry in mAliasAndTagsCallback can re-post the same message.
                    handler.sendMessage(handler.obtainMessage(ID_HANDLER_SET_ALIAS, new JpushBean(tags, BaseApplication.spUtils.getString("uid", ""))));
                    // Closes the dialog opened in login().
                    dismiss();
                }
            }).execute(this);
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // Must run before login() or RegisterActivity-style validation can use judgeEditText.
        judgeEditText = new JudgeEditText(mContext);
    }


    /**
     * Message code that makes the handler call JPush setAliasAndTags.
     */
    private static final int ID_HANDLER_SET_ALIAS = 4099;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity; every message's obj must be a JpushBean or the cast fails.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ID_HANDLER_SET_ALIAS:
                    Log.d(TAG + "--> handler obj = " + msg.obj.toString());
                    JpushBean bean = (JpushBean) msg.obj;
                    // The result arrives in mAliasAndTagsCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), bean.getAlias(), bean.getTags(), mAliasAndTagsCallback);
                    break;
            }
        }
    };
    /**
     * Handles JPush alias results. Code 0 is logged as success. Code 6002 (a timeout, per its log
     * text) re-posts the same tags and alias after 1000 * 10 = 10000 ms while the device is
     * connected, so a timeout that keeps recurring repeats every 10 s. Any other code is only
     * logged.
     */
    private final TagAliasCallback mAliasAndTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        handler.sendMessageDelayed(handler.obtainMessage(ID_HANDLER_SET_ALIAS, new JpushBean(tags, alias)), 1000 * 10);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

}
