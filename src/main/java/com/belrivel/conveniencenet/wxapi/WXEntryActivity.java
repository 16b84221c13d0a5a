/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent pass the incoming intent to
 * IWXAPI, which calls onReq or onResp. A successful authorisation shows WXFragment with the auth
 * code. A lifecycle callback then finishes the activity once that fragment detaches. Any other
 * request or response finishes at once.
 */
package com.belrivel.conveniencenet.wxapi;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.belrivel.conveniencenet.fragments.simplefragments.WXFragment;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录回调：授权成功后用 WXFragment 以 code 完成登录，WXFragment 关闭时本页随之结束；
 * 用户取消或授权失败时直接结束
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 重建时 WXFragment 由 FragmentManager 恢复，不再重复处理
        if (savedInstanceState != null) {
            // The detach callback is not restored along with the fragment, so it is registered
            // again on recreation.
            registerDetachCallback();
        }
        // handleIntent returns false when the intent is not a WeChat callback, leaving nothing to
        // handle.
        if (savedInstanceState == null && !api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a send-auth response with ERR_OK goes on. A cancel, a denial or any other type ends
        // here.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // Registered before show, so the detach of this dialog is caught.
            registerDetachCallback();
            WXFragment.newInstance(code).show(getFragmentManager(), "WXFragment");
        } else {
            finish();
        }
    }

    private void registerDetachCallback() {
        // The framework FragmentManager offers registerFragmentLifecycleCallbacks only from API
        // 26. Below that, the activity does not finish by itself when WXFragment closes. The false
        // argument limits the callback to this manager's own fragments, not nested ones.
        if (Build.VERSION.SDK_INT >= 26) {
            // WXFragment 被关闭（如按返回键）时，这里随之结束本页
            getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDetached(FragmentManager fm, Fragment f) {
                    // The isFinishing check skips a second finish when the activity is already
                    // closing and detaching its fragments.
                    if (f instanceof WXFragment && !isFinishing()) {
                        finish();
                    }
                }
            }, false);
        }
    }
}
