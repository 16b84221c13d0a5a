/*
 * Loads the coupon history records for the date range passed in the launching Intent's extras
 * under "start" and "end", and shows them in a pull-to-refresh list. initViews builds the adapter
 * over the shared list field and then calls initData, which replaces that list from the server.
 * onRefresh repeats the same load. widgetClick picks the action by view id: rows and delete
 * buttons carry their adapter position as a tag that indexes list, and the issue button is guarded
 * by isPress so that only one eligibility request runs at a time.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.DiscountDetailsActivity;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.CouponDayBean;
import com.belrivel.conveniencenet.data.model.internetbeans.SearchHistoryBean;
import com.belrivel.conveniencenet.internet.GetCouponDay;
import com.belrivel.conveniencenet.internet.GetDeleteHistoryCoupon;
import com.belrivel.conveniencenet.internet.GetSearchHistory;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券历史记录
 */
public class CouponHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the launch extras; initData reads "start" and "end" from it, so the activity expects
     * to be started with extras.
     */
    private Bundle bundle;
    private RelativeLayout layout_null;
    private TextView no_data_text;
    private Button fabu;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared by the adapter, initData and delete; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<SearchHistoryBean.DataBean> list = new ArrayList<>();
    private CommonAdapter<SearchHistoryBean.DataBean> adapter;
    /**
     * True while a GetCouponDay request is pending; it is set in isCanCoupon and cleared in that
     * request's onEnd.
     */
    private boolean isPress = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);
        setTitle(getString(R.string.coupons_text_lishichaxun));

    }

    @Override
    public void initViews(View v) {
        layout_null = (RelativeLayout) v.findViewById(R.id.rl_attention_null);
        no_data_text = (TextView) v.findViewById(R.id.tv_no_data);
        fabu = (Button) v.findViewById(R.id.btn_history_fabu);
        v.findViewById(R.id.btn_history_fabu).setOnClickListener(this);

        // Must be assigned before initData runs at the end of initViews, because the request reads
        // the range from it.
        bundle = getIntent().getExtras();

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_histoy_coupon);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);


        recyclerView = (RecyclerView) v.findViewById(R.id.rv_history);
        ViewUtils.initVerticalRecyclerView(recyclerView);
        adapter = new CommonAdapter<SearchHistoryBean.DataBean>(this, R.layout.item_coupon_home, list) {
            @Override
            protected void convert(ViewHolder holder, SearchHistoryBean.DataBean item, int position) {
                ViewUtils.loadView(CouponHistoryActivity.this, holder.getConvertView());
                holder.setText(R.id.tv_coupon_title, item.getTname());
                holder.setText(R.id.tv_coupon_time, item.getCreate_time());
                holder.setText(R.id.tv_coupon_total, String.valueOf(item.getNum()));
                holder.setText(R.id.tv_coupon_weishiyong, String.valueOf(item.getNot_used()));
                holder.setText(R.id.tv_coupon_yishiyong, String.valueOf(item.getUsed_num()));
                // Claimed count is the total minus the remaining count, for example num 100 and
                // last_num 30 shows 70.
                holder.setText(R.id.tv_coupon_yilingqu, String.valueOf(item.getNum() - item.getLast_num()));

                ((SimpleDraweeView) holder.getView(R.id.sdv_coupon_head)).setImageURI(Uri.parse("http://www.app-server.example/" + item.getImg()));

                // The position stored here is how widgetClick finds the row's item in list; each
                // rebind after notifyDataSetChanged refreshes it.
                holder.setTag(R.id.tv_coupon_shanchu, position);
                holder.setOnClickListener(R.id.tv_coupon_shanchu, CouponHistoryActivity.this);

                holder.setTag(R.id.rl_coupon,position);
                holder.setOnClickListener(R.id.rl_coupon,CouponHistoryActivity.this);
            }
        };
        recyclerView.setAdapter(adapter);

        // The first load runs last, because its callbacks touch refreshLayout and adapter, which
        // are only set up above.
        initData();
    }


    /**
     * Asks the server whether a coupon may be issued now, sending the "jid" value (default "-1")
     * and the current time in whole seconds, for example 12,345,678 ms becomes 12345.
     */
    private void isCanCoupon() {
        isPress = true;

        new GetCouponDay(BaseApplication.spUtils.getString("jid", "-1"),
                String.valueOf(System.currentTimeMillis() / 1000), new AsyCallBack<CouponDayBean>() {
            @Override
            public void onSuccess(String toast, int type, CouponDayBean couponDayBean) throws Exception {
                super.onSuccess(toast, type, couponDayBean);
                // Code 200 opens the issuing screen with the returned limit values passed as
                // strings; any other code shows the server's message instead.
                if (couponDayBean.getCode() == 200) {
                    //允许发布
                    Intent intent = new Intent(CouponHistoryActivity.this, IssuedCouponsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("limit_num", couponDayBean.getLimit_num());
                    bundle.putString("valid", couponDayBean.getValid());
                    bundle.putString("issue_num", couponDayBean.getIssue_num());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(CouponHistoryActivity.this, couponDayBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(CouponHistoryActivity.this, "发布失败,请拨打首页的客服电话", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Clearing the flag here lets the next tap on the button start a new check.
                isPress = false;
            }
        }).execute(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_history_fabu:
                // Taps that arrive while a check is pending are ignored.
                if (!isPress) {
                    isCanCoupon();
                }
                break;
            case R.id.rl_coupon:
                Intent intent = new Intent(this, DiscountDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("START_OWN", true);
                // The row tag is its position; the item's tid at that position is passed as a
                // string key, and START_OWN marks the detail screen as opened from this list.
                bundle.putString("DISCOUNT_DETAILS_KEY", String.valueOf(list.get((int) v.getTag()).getTid()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_coupon_shanchu:
                // Deletion only happens after the positive button is pressed; the negative button
                // just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("确定删除优惠券")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete((Integer) v.getTag());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Captures the item object rather than its index, so the later removal targets the same record
     * even if the list is reloaded while the request is pending.
     */
    private void delete(final int position) {
        refreshLayout.setRefreshing(true);
        final SearchHistoryBean.DataBean item = list.get(position);
        new GetDeleteHistoryCoupon(item.getTid(), new AsyCallBack<SimpleData>() {
            @Override
            public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                super.onSuccess(toast, type, simpleData);
                if (simpleData.getCode() == 200) {
                    // Removes the item by object, not by position; if a reload has replaced the
                    // list in the meantime, nothing is removed.
                    list.remove(item);
                } else {
                    Toast.makeText(CouponHistoryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(CouponHistoryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // The adapter is refreshed and the spinner stopped whatever the outcome.
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }
        }).execute(this);
    }


    @Override
    public void onRefresh() {
        initData();
    }

    private void initData() {
        refreshLayout.setRefreshing(true);
        // Requests the records between the "start" and "end" extras for the stored "jid", or "-1"
        // when none is saved.
        new GetSearchHistory(bundle.getString("start"),
                bundle.getString("end"),
                BaseApplication.spUtils.getString("jid", "-1"), new AsyCallBack<SearchHistoryBean>() {
            @Override
            public void onSuccess(String toast, int type, SearchHistoryBean searchHistoryBean) throws Exception {
                super.onSuccess(toast, type, searchHistoryBean);
                if (searchHistoryBean.getCode() == 200) {
                    // Restores the list view if an earlier empty result had hidden it.
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_null.setVisibility(View.GONE);
                    }
                    // Clearing before addAll replaces the contents, so repeated refreshes do not
                    // duplicate rows.
                    list.clear();
                    list.addAll(searchHistoryBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    //该时间段内没有优惠券
                    recyclerView.setVisibility(View.GONE);
                    layout_null.setVisibility(View.VISIBLE);
                    no_data_text.setText("该时间段内没有优惠券历史记录");
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(CouponHistoryActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }
        }).execute(this);
    }
}
