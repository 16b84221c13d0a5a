/*
 * Help screen with two rows: one opens FeedBackActivity, the other dials the number shown in
 * tv_help_rexian. doBusiness calls getRexian, which fetches that number through GetService and
 * writes it into the TextView when the reply code is 200. The dial row reads the view's text at
 * tap time, so it uses whatever the view holds then.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.ServiceData;
import com.belrivel.conveniencenet.internet.GetService;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.zcx.helper.http.AsyCallBack;

public class HelpActivity extends BaseActivity  {

    public static final String TYPE = "HelpActivity";
    /**
     * Holds the support phone number as text; getRexian fills it and the call row reads it.
     */
    private TextView rexian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(getResources().getString(R.string.help_text_title));
    }


    @Override
    public void initViews(View view) {
        view.findViewById(R.id.rl_help_yijianfankui).setOnClickListener(this);
        view.findViewById(R.id.rl_help_kefurexian).setOnClickListener(this);
        rexian = view.findViewById(R.id.tv_help_rexian);
    }

    @Override
    public void initParms(Bundle parms) {

    }



    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.rl_help_yijianfankui:
                startActivity(new Intent(HelpActivity.this, FeedBackActivity.class));
                break;
            case R.id.rl_help_kefurexian:
                // Dials the view's current text, which before a successful fetch is whatever the
                // layout set.
                CallUtils.callPhone(this,rexian.getText().toString());
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getRexian();
    }

    private void getRexian() {
        new GetService(new AsyCallBack<ServiceData>() {
            @Override
            public void onSuccess(String toast, int type, ServiceData serviceData) throws Exception {
                super.onSuccess(toast, type, serviceData);
                // Other codes leave the text as it was and show no message; only onFail shows a
                // toast.
                if (serviceData.getCode()==200){
                    rexian.setText(serviceData.getKefu());
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(HelpActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
        }).execute(this);
    }

}
