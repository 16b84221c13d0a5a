/*
 * Lists one of three kinds of account record for a shop, chosen by the type extra: withdrawals,
 * income or not-consumed amounts. initParms passes the jid extra to all three requests. initViews
 * sets the title and runs the one request for that type, with a swipe-refresh spinner shown until
 * the request ends. Picking a date on the history screen reruns the same request with that date,
 * and each success replaces the list's adapter.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.mine.HistoryActivity;
import com.belrivel.conveniencenet.adapters.append.GetCashDetailAdapter;
import com.belrivel.conveniencenet.adapters.append.IncomeDetailAdapter;
import com.belrivel.conveniencenet.adapters.append.NotConsumedDetailAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.GetCashBean;
import com.belrivel.conveniencenet.bean.appendbeans.IncomeDetailBean;
import com.belrivel.conveniencenet.bean.appendbeans.NotConsumedBean;
import com.belrivel.conveniencenet.internet.append.GetCashAsyGet;
import com.belrivel.conveniencenet.internet.append.IncomeDetailsAsyGet;
import com.belrivel.conveniencenet.internet.append.NotConsumedAsyGet;
import com.zcx.helper.http.AsyCallBack;

public class MyAccountDetailActivity extends BaseActivity {
    protected TextView detailTitle;
    protected RecyclerView recyclerview;
    protected SwipeRefreshLayout refreshulayout;
    IncomeDetailAdapter incomeDetailAdapter;
    GetCashDetailAdapter getCashDetailAdapter;
    NotConsumedDetailAdapter notConsumedDetailAdapter;
    /**
     * Income request, used for type "2". Each success builds a new adapter from the returned data
     * and swaps it into the list. onEnd stops the spinner that initViews and onActivityResult turn
     * on before executing.
     */
    IncomeDetailsAsyGet incomeDetailsAsyGet = new IncomeDetailsAsyGet("", "0", new AsyCallBack<IncomeDetailBean>() {
        @Override
        public void onSuccess(String toast, int type, IncomeDetailBean info) throws Exception {
            super.onSuccess(toast, type, info);
            recyclerview.setAdapter(incomeDetailAdapter = new IncomeDetailAdapter(info.getData(),activity));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            showToast(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            refreshulayout.setRefreshing(false);
        }
    });
    /**
     * Withdrawal request, used for type "1". Its success, failure and onEnd handling matches the
     * income request.
     */
    GetCashAsyGet getCashAsyGet = new GetCashAsyGet("", "0", new AsyCallBack<GetCashBean>() {
        @Override
        public void onSuccess(String toast, int type, GetCashBean info) throws Exception {
            super.onSuccess(toast, type, info);
            recyclerview.setAdapter(getCashDetailAdapter = new GetCashDetailAdapter(info.getData(),activity));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            showToast(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            refreshulayout.setRefreshing(false);
        }
    });
    /**
     * Not-consumed request, used for type "3". It is handled the same way as the other two.
     */
    NotConsumedAsyGet notConsumedAsyGet = new NotConsumedAsyGet("", "", new AsyCallBack<NotConsumedBean>() {
        @Override
        public void onSuccess(String toast, int type, NotConsumedBean info) throws Exception {
            super.onSuccess(toast, type, info);
            recyclerview.setAdapter(notConsumedDetailAdapter = new NotConsumedDetailAdapter(info.getData(),activity));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            showToast(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            refreshulayout.setRefreshing(false);
        }
    });

    /**
     * type selects which of the three requests runs, and jid is the shop id for all three.
     */
    String type = "";
    String jid = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_myaccount_detail);
    }

    @Override
    public void initParms(Bundle parms) {
        // Both extras come from MyAccountActivity.toDetailActivity. shop_id must be set here,
        // before initViews executes a request.
        type = getIntent().getStringExtra("type");
        jid = getIntent().getStringExtra("jid");
        incomeDetailsAsyGet.shop_id = jid;
        getCashAsyGet.shop_id = jid;
        notConsumedAsyGet.shop_id = jid;
        incomeDetailsAsyGet.shop_id = jid;
        getCashAsyGet.shop_id = jid;
        notConsumedAsyGet.shop_id = jid;
    }

    @Override
    public void initViews(View view) {
        findViewById(R.id.left_icon).setOnClickListener(this);
        detailTitle = (TextView) findViewById(R.id.detail_title);
        findViewById(R.id.history).setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        refreshulayout = (SwipeRefreshLayout) findViewById(R.id.refreshulayout);
        initSwipRefreshLayout(refreshulayout);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(activity));
        // The spinner is turned on before the request starts, and the request's onEnd turns it
        // off.
        refreshulayout.setRefreshing(true);
        // Each type code maps to a title and a request. A code outside "1" to "3" sets no title
        // and starts no request.
        switch (type) {
            case "1":
                detailTitle.setText("提现明细");
                getCashAsyGet.execute(activity);
                break;
            case "2":
                detailTitle.setText("收益明细");
                incomeDetailsAsyGet.execute(activity);
                break;
            case "3":
                detailTitle.setText("未消费明细");
                notConsumedAsyGet.execute(activity);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.history:
                // Opens the history screen with search_type "1" so a date can be picked, using
                // request code 1.
                startActivityForResult(new Intent(activity, HistoryActivity.class).putExtra("search_type","1"),1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result is treated as a date pick, whatever its request code. Its "date"
        // extra is stored on the request for the current type, and that request runs again,
        // replacing the list.
        if (data != null) {
            String date = data.getStringExtra("date");
            refreshulayout.setRefreshing(true);
            switch (type) {
                case "1":
                    getCashAsyGet.date = date;
                    getCashAsyGet.execute(activity);
                    break;
                case "2":
                    incomeDetailsAsyGet.date = date;
                    incomeDetailsAsyGet.execute(activity);
                    break;
                case "3":
                    notConsumedAsyGet.date = date;
                    notConsumedAsyGet.execute(activity);
                    break;
            }
        }
    }
}
