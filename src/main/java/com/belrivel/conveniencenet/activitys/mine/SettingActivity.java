/*
 * Settings screen where each row tap leads to account security or phone binding, a cache-clearing
 * dialog, the about page or logout. widgetClick chooses an Intent for each row and starts it at
 * the end only if one was set; the cache and logout rows show dialogs instead. Logout resets the
 * stored ids, clears the push alias and opens the login screen.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.MainActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.activitys.settings.AboutUsActivity;
import com.belrivel.conveniencenet.activitys.settings.AccountSecurityActivity;
import com.belrivel.conveniencenet.fragments.mvpfragments.messagefragment.ClearFragment;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.Set;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {
    public static final String TYPE = "SettingActivity";
    private View toolbar;
    private PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(getResources().getString(R.string.setting_text_title));

    }

    @Override
    public void initViews(View view) {
        toolbar = view.findViewById(R.id.tb_base);
        view.findViewById(R.id.rl_setting_guanyuwomen).setOnClickListener(this);
        view.findViewById(R.id.rl_setting_qingchuhuancun).setOnClickListener(this);
        view.findViewById(R.id.rl_setting_zhanghuyuanquan).setOnClickListener(this);
        view.findViewById(R.id.btn_setting_exit).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            //账户安全
            case R.id.rl_setting_zhanghuyuanquan:
                // The is_bindphone flag comes from the launching extras and defaults to true, so a
                // missing flag leads to account security. false shows a toast and opens phone
                // binding.
                if (getIntent().getExtras().getBoolean("is_bindphone", true)) {
                    intent = new Intent(this, AccountSecurityActivity.class);
                } else {
                    Toast.makeText(this, "请先绑定一个手机号", Toast.LENGTH_SHORT).show();
                    intent = new Intent(this, BindphoneActivity.class);
                }
                break;

            //清除缓存
            case R.id.rl_setting_qingchuhuancun:
                ClearFragment clearFragment = new ClearFragment();
                final FragmentManager manager = getSupportFragmentManager();
                clearFragment.show(manager, "ClearFragment");

                break;

            //关于我们
            case R.id.rl_setting_guanyuwomen:
                intent = new Intent(this, AboutUsActivity.class);
                break;

            //退出登录
            case R.id.btn_setting_exit:
                new AlertDialog.Builder(this)
                        .setTitle("确定退出登录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The login Intent is built, and the stored ids reset, only when
                                // the user confirms; cancel leaves everything as it was.
                                startActivity(exitLogin());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
        }

        // Only rows that set intent start an activity here; logout starts its own from inside the
        // dialog callback.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Builds the login Intent with MainActivity as the LOGIN_KEY target and 0 under INDEX_KEY. As
     * side effects it sets jid and uid to "-1", the same default the profile screen uses when no
     * uid is stored, and calls JPushInterface.setAlias with an empty alias and a callback that
     * only logs.
     */
    private Intent exitLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOGIN_KEY", MainActivity.class);
        bundle.putInt("INDEX_KEY", 0);
        intent.putExtras(bundle);

        BaseApplication.spUtils.putString("jid", "-1");
        BaseApplication.spUtils.putString("uid", "-1");

        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d("gotResult");
            }
        });

        return intent;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Inflates pop_menu, passes it to ViewUtils.loadView, and shows it as a focusable popup below
     * the toolbar with the given ARGB colour as background. The -1 sizes are MATCH_PARENT for
     * width and height.
     */
    private void initPop(View view) {
        View layout = getLayoutInflater().inflate(R.layout.pop_menu, null);
        ViewUtils.loadView(this, layout);
        popupWindow = new PopupWindow(layout, -1, -1, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x907B7B7B));
        popupWindow.showAsDropDown(toolbar);
    }

}
