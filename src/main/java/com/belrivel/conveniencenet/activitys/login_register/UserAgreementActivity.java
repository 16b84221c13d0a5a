/*
 * Shows the user agreement. doBusiness shows a progress dialog and fetches the agreement; on
 * success the HTML body is rendered into the TextView. Server errors and failed requests show a
 * toast, and the dialog is closed in onEnd.
 */
package com.belrivel.conveniencenet.activitys.login_register;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.internetbeans.UserAgreementBean;
import com.belrivel.conveniencenet.internet.GetUserAgresment;
import com.zcx.helper.http.AsyCallBack;

/**
 * 用户协议：显示服务器返回的协议正文
 */
public class UserAgreementActivity extends BaseActivity {

    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        setTitle("用户协议");
    }

    @Override
    public void initViews(View view) {
        content = (TextView) view.findViewById(R.id.tv_agreement_content);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        showProgress();
        new GetUserAgresment(new AsyCallBack<UserAgreementBean>() {
            @Override
            public void onSuccess(String toast, int type, UserAgreementBean userAgreementBean) throws Exception {
                super.onSuccess(toast, type, userAgreementBean);
                // Both a 200 code and a non-null data object are required before content is read,
                // so a success without data falls through to the message toast.
                if (userAgreementBean.getCode() == 200 && userAgreementBean.getData() != null) {
                    // 协议正文为html
                    String html = userAgreementBean.getData().getContent();
                    // A null body becomes empty text, so null is never passed to Html.fromHtml.
                    content.setText(html == null ? "" : Html.fromHtml(html));
                } else {
                    Toast.makeText(UserAgreementActivity.this, userAgreementBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(UserAgreementActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Runs after both success and failure, so the progress dialog never stays on
                // screen.
                dismiss();
            }
        }).execute(this);
    }
}
