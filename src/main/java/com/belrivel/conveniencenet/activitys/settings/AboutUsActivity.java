/*
 * Shows the about screen and runs the update check. doBusiness asks GetAboutUs for a logo path,
 * then fills the logo and the installed version name into views that initViews looked up, so
 * initViews must run first. widgetClick either opens HelpCenterActivity or sends the installed
 * version code to GetUpdate. The reply code selects the outcome: 1 shows a toast, 2 offers an
 * optional update dialog, and 3 shows a mandatory dialog that exits the app when cancelled or when
 * no app can open the download address.
 */
package com.belrivel.conveniencenet.activitys.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.UpdateData;
import com.belrivel.conveniencenet.data.model.internetbeans.AboutUsBean;
import com.belrivel.conveniencenet.internet.GetAboutUs;
import com.belrivel.conveniencenet.internet.GetUpdate;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.VersionUtils;
import com.zcx.helper.http.AsyCallBack;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
    /**
     * Logo image; it is loaded from a server-supplied relative path that is appended to a fixed
     * host prefix in doBusiness.
     */
    private SimpleDraweeView logo;
    /**
     * Shows a localized version label followed by the locally installed version name, not a value
     * from the server.
     */
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(getResources().getString(R.string.about_text_title));
    }

    @Override
    public void initViews(View view) {
        // Both rows report their clicks to this activity, and widgetClick tells them apart by view
        // id.
        view.findViewById(R.id.rl_about_bangzhuzhongxin).setOnClickListener(this);
        view.findViewById(R.id.rl_about_update).setOnClickListener(this);
        logo = (SimpleDraweeView) view.findViewById(R.id.sdv_about_us);
        version = (TextView) view.findViewById(R.id.tv_about_us);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // Any id other than the two rows falls through to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.rl_about_bangzhuzhongxin:
                startActivity(HelpCenterActivity.class);
                break;
            case R.id.rl_about_update:
                // The server decides whether an update is needed by comparing the version code
                // read from the installed package.
                new GetUpdate(VersionUtils.getAppVersionCode(this), new AsyCallBack<UpdateData>() {
                    @Override
                    public void onSuccess(String toast, int type, final UpdateData updateData) throws Exception {
                        super.onSuccess(toast, type, updateData);
                        // The three code checks are separate ifs, but each compares the same
                        // single value, so at most one branch runs; any other code shows nothing.
                        if (updateData.getCode() == 1) {
                            Toast.makeText(AboutUsActivity.this, "当前版本已是最新版本，无需更新", Toast.LENGTH_SHORT).show();
                        }
                        if (updateData.getCode() == 2) {
                            // Optional update: the negative button has a null listener, so
                            // pressing it only closes the dialog and the app keeps running.
                            new AlertDialog.Builder(AboutUsActivity.this)
                                    .setTitle("检查到新版本，是否更新？")
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                // An ACTION_VIEW intent with the URL from the update
                                                // reply lets whichever installed app handles that
                                                // address open it, usually a browser.
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                String url = updateData.getUrl();
                                                Log.d(TAG, url);
                                                Uri content_url = Uri.parse(url);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                                Toast.makeText(AboutUsActivity.this, "更新地址有误，请去应用市场更新", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                        if (updateData.getCode() == 3) {
                            // Mandatory update: there is no negative button, so the user can
                            // either go to the download or cancel the dialog.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AboutUsActivity.this)
                                    .setTitle("当前版本已无法继续使用，请下载最新版本")
                                    .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                String url = updateData.getUrl();
                                                Log.d(TAG, url);
                                                Uri content_url = Uri.parse(url);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                                Toast.makeText(AboutUsActivity.this, "更新地址有误，请去应用市场下载最新版本", Toast.LENGTH_SHORT).show();
                                                // The app exits even when the download address
                                                // cannot be opened, so this version cannot be used
                                                // past this point.
                                                BaseApplication.INSTANCE.appExit();
                                            }
                                        }
                                    });
                            // Cancelling by back press or an outside touch also exits, which
                            // closes the last way to keep using the app without updating.
                            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    BaseApplication.INSTANCE.appExit();
                                }
                            });
                            alertDialogBuilder.show();
                        }
                    }

                    // A failed update check adds nothing beyond the base callback's own handling.
                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                    }

                    // Only defers to the base callback; no progress dialog is shown for this
                    // request, so there is nothing to dismiss here.
                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                }).execute(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs the about request as soon as doBusiness is called; nothing waits for a user action.
        new GetAboutUs(new AsyCallBack<AboutUsBean>() {
            @Override
            public void onSuccess(String toast, int type, AboutUsBean aboutUsBean) throws Exception {
                super.onSuccess(toast, type, aboutUsBean);
                // Only code 200 fills the views; any other code leaves the logo empty and the
                // version text unchanged.
                if (aboutUsBean.getCode() == 200) {
                    // getData is used as a path relative to the fixed host; for example, data
                    // "img/logo.png" becomes the host prefix followed by "img/logo.png".
                    logo.setImageURI(Uri.parse("http://www.app.example/" + aboutUsBean.getData()));
                    version.setText(getString(R.string.about_text_banbenhao) + VersionUtils.getAppVersionName(AboutUsActivity.this));
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A network failure only shows a toast; the views keep whatever the layout set.
                Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        }).execute(this);
    }
}
