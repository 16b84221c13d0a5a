/*
 * Shows one shop's name, address and cover image and sends user feedback text about it. initParms
 * reads the "jid" and "cover" extras and starts UserFeedbackAsyGet, whose success fills in the
 * name and address views. Submitting trims the text, rejects it if empty, and sends it with jid
 * through FeedbackDataAsyPost. On success the server's message is shown and the screen closes.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.FeedbackBean;
import com.belrivel.conveniencenet.bean.appendbeans.FeedbackresultBean;
import com.belrivel.conveniencenet.internet.append.FeedbackDataAsyPost;
import com.belrivel.conveniencenet.internet.append.UserFeedbackAsyGet;
import com.zcx.helper.http.AsyCallBack;

public class FeedbackActivity extends BaseActivity {
    protected SimpleDraweeView cover;
    protected TextView         name;
    protected TextView         address;
    protected EditText         content;
    protected TextView         submit;
    protected Toolbar          tbBase;
    String jid;
    String shopCover;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_feedback);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {
        jid = getIntent().getStringExtra("jid");
        shopCover = getIntent().getStringExtra("cover");
        // The shop ID is set before execute, and the callback writes into the name and address
        // views assigned in initViews.
        userFeedbackAsyGet.jid = jid;
        userFeedbackAsyGet.execute(activity);
    }

    UserFeedbackAsyGet userFeedbackAsyGet = new UserFeedbackAsyGet("", new AsyCallBack<FeedbackBean>() {
        @Override
        public void onSuccess(String toast, int type, FeedbackBean info) throws Exception {
            super.onSuccess(toast, type, info);
            name.setText(info.getData().getSname());
            address.setText(info.getData().getAddress());
        }


    });

    /**
     * Only the user ID is fixed here; content and jid are assigned on each submit before execute.
     */
    FeedbackDataAsyPost feedbackDataAsyPost = new FeedbackDataAsyPost("", BaseApplication.spUtils.getUID(), "", new AsyCallBack<FeedbackresultBean>() {
        @Override
        public void onSuccess(String toast, int type, FeedbackresultBean info) throws Exception {
            super.onSuccess(toast, type, info);
            showToast(info.getMessage());
            finish();

        }

    });

    @Override
    public void initViews(View view) {
        setTitle("用户反馈");
        tbBase = (Toolbar) view.findViewById(R.id.tb_base);
        cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        name = (TextView) view.findViewById(R.id.name);
        address = (TextView) view.findViewById(R.id.address);
        content = (EditText) view.findViewById(R.id.content);
        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // The cover extra is parsed as a complete URI.
        cover.setImageURI(Uri.parse(shopCover));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Text that is empty or only whitespace, e.g. "   ", trims to length 0 and is
                // rejected with a toast.
                if (content.getText().toString().trim().length() < 1) {
                    showToast("反馈不能为空!");
                } else {
                    // The trimmed text is sent, so leading and trailing spaces never reach the
                    // request.
                    feedbackDataAsyPost.content = content.getText().toString().trim();
                    feedbackDataAsyPost.jid = jid;
                    feedbackDataAsyPost.execute(activity);
                }
                break;
        }
    }
}
