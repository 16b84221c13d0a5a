/*
 * Completes a WeChat login from an authorization code in two steps: GetWXLogin turns the code into
 * an access token and openid, and PostWxLogin sends those with the stored area_id. On success it
 * stores uid and jid, and a Handler on the fragment's thread finishes the activity and sends a
 * broadcast. It then sets the JPush alias to the uid and the tags to the area_id. Any failure
 * posts message 1, which closes the activity with a toast. The upload-listener callbacks reach the
 * same handler, with onSuccess storing only a uid parsed from JSON.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.JpushBean;
import com.belrivel.conveniencenet.data.model.WXLoginData;
import com.belrivel.conveniencenet.data.model.internetbeans.WxLoginBean;
import com.belrivel.conveniencenet.data.model.internetbeans.WxSuccessBean;
import com.belrivel.conveniencenet.internet.GetWXLogin;
import com.belrivel.conveniencenet.internet.PostWxLogin;
import com.belrivel.conveniencenet.utils.ExampleUtil;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 微信登录：用授权得到的code换取登录信息，成功后设置推送的别名和标签
 */

public class WXFragment extends ProgressFragment implements SendImgUtils.OnUploadListener {

    /**
     * Read from arguments in onCreate and sent once to GetWXLogin.
     */
    private String code;
    private List<String> imgs = new ArrayList<>();
    private static final String TAG = "WXFragment";
    /**
     * Network callbacks only post what codes to this handler, and all UI work and the activity
     * finish happen in handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismiss();
                    // Each case checks for a null activity, since a message can arrive after the
                    // fragment has been detached.
                    if (getActivity() == null) {
                        break;
                    }
                    // The activity is finished first, and the broadcast and toast in the same call
                    // still use getActivity() afterwards.
                    getActivity().finish();
                    Intent intent = new Intent();
                    intent.setAction("com.belrivel.bianmin");
                    Bundle bundle = new Bundle();
                    bundle.putString("data", "数据");
                    intent.putExtras(bundle);
                    getActivity().sendBroadcast(intent);
                    Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    dismiss();
                    if (getActivity() == null) {
                        break;
                    }
                    getActivity().finish();
                    Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                    break;
                // Alias messages are queued after the success message, so they run after it and
                // are dropped if the fragment is detached by then.
                case MSG_SET_ALIAS:
                    if (getActivity() == null) {
                        break;
                    }
                    JpushBean jpush = (JpushBean) msg.obj;
                    JPushInterface.setAliasAndTags(getActivity().getApplicationContext(), jpush.getAlias(), jpush.getTags(), mAliasAndTagsCallback);
                    break;
            }
        }
    };

    public static WXFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("code", code);
        WXFragment fragment = new WXFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        code = arguments.getString("code");
        // The login starts in onCreate, before any view exists, so it runs once per created
        // instance.
        requestData();
    }

    private void requestData() {
        new GetWXLogin(code, new AsyCallBack<WXLoginData>() {
            @Override
            public void onSuccess(String toast, int type, WXLoginData wxLoginData) throws Exception {
                super.onSuccess(toast, type, wxLoginData);
                // Chained inside the first callback, because it needs that step's access token and
                // openid.
                new PostWxLogin("1", BaseApplication.spUtils.getString("area_id", ""), wxLoginData.getAccess_token(), wxLoginData.getOpenid(), new AsyCallBack<WxLoginBean>() {
                    @Override
                    public void onSuccess(String toast, int type, WxLoginBean wxLoginBean) throws Exception {
                        super.onSuccess(toast, type, wxLoginBean);
                        // uid is written before the alias message is built, because the alias
                        // reads it back from spUtils.
                        BaseApplication.spUtils.putString("uid", String.valueOf(wxLoginBean.getUid()));
                        BaseApplication.spUtils.putString("jid", String.valueOf(wxLoginBean.getJid()));
                        handler.sendEmptyMessage(0);
                        // The tag set has one element, the stored area_id.
                        Set<String> area_id = new HashSet<>();
                        area_id.add(BaseApplication.spUtils.getString("area_id", ""));
                        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, new JpushBean(area_id, BaseApplication.spUtils.getString("uid", ""))));
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                }).execute(getActivity());
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failure in the first step posts the same message 1 as a failure in the second.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        }).execute(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx, container, false);
    }

    /**
     * Only has to differ from handler codes 0 and 1.
     */
    private static final int MSG_SET_ALIAS = 4099;
    private final TagAliasCallback mAliasAndTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                // Code 0 counts as success and is only logged.
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                // The code treats 6002 as a timeout, per its log text. While attached and online
                // it reposts the same alias and tags after 1000 * 10 = 10 000 ms, so each new 6002
                // schedules another attempt.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (getActivity() != null) {
                        if (ExampleUtil.isConnected(getActivity().getApplicationContext())) {
                            // 延迟 10 秒来调用 Handler 设置别名
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, new JpushBean(tags, alias)), 1000 * 10);
                        } else {
                            Log.i(TAG, "No network");
                        }
                    }
                    break;

                // Other codes are logged with no retry.
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    @Override
    public void onUpload(int progress) {

    }

    @Override
    public void onSuccess(String msg) {
        // Expects a JSON body with a uid. This path stores no jid and sets no push alias, unlike
        // the PostWxLogin path.
        WxSuccessBean bean = GsonUtils.parseJSON(msg, WxSuccessBean.class);
        BaseApplication.spUtils.putString("uid", bean.getUid());
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(String msg) {
        handler.sendEmptyMessage(1);
    }
}
