/*
 * Shows the coupon published by the current merchant, whose jid comes from spUtils and defaults to
 * "-1". From it the user can open the coupon's details, delete it after confirming, or start
 * issuing a new one once the server approves. initViews creates one adapter over the data list.
 * initData then refills that list with the single coupon the server returns and notifies the
 * adapter in onEnd. isPress blocks repeat taps on the issue button while the approval check is
 * running. Data reloads on every resume, on every pull, and after a successful delete.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.DiscountDetailsActivity;
import com.belrivel.conveniencenet.activitys.mine.IssuedCouponsActivity;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.CouponDayBean;
import com.belrivel.conveniencenet.data.model.internetbeans.PublishCouponBean;
import com.belrivel.conveniencenet.internet.GetCouponDay;
import com.belrivel.conveniencenet.internet.GetDeleteCoupon;
import com.belrivel.conveniencenet.internet.GetPublishCoupon;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment handles its own pull-to-refresh and, through widgetClick, the issue button and each
 * row's detail and delete targets.
 */
public class CouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private CommonAdapter<PublishCouponBean.DataBean> adapter;
    /**
     * Holds at most one coupon, because initData adds the server's single data object rather than
     * a list.
     */
    private List<PublishCouponBean.DataBean> data = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set while the GetCouponDay check runs and cleared in its onEnd. Taps made during that
     * request are ignored.
     */
    private boolean isPress = false;
    private RelativeLayout layout_null;
    private TextView no_data_text;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume means the list reflects coupons issued or changed on the screens
        // this fragment opens.
        initData();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_coupon:
                if (!isPress) {
                    isCanCoupon();

                }
                break;
            case R.id.rl_coupon:
                Intent intent1 = new Intent(getActivity(), DiscountDetailsActivity.class);
                Bundle bundle = new Bundle();
                // DiscountDetailsActivity is opened with START_OWN set to true and the coupon's
                // tid under DISCOUNT_DETAILS_KEY. The row tag holds the adapter position.
                bundle.putBoolean("START_OWN", true);
                bundle.putString("DISCOUNT_DETAILS_KEY", String.valueOf(data.get((int) v.getTag()).getTid()));
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_coupon_shanchu:
                // Deletion runs only from the positive button. The negative button has a null
                // listener, so it only dismisses the dialog.
                new AlertDialog.Builder(getActivity()).setTitle("确定删除优惠券").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delete();
                    }
                }).setNegativeButton("取消", null).create().show();

                break;
        }
    }

    /**
     * Asks the server whether this merchant may issue a coupon now. It sends the jid and the
     * current time in whole Unix seconds; integer division drops the milliseconds, so 12345678 ms
     * becomes "12345". On code 200 the limit, validity and issued-count strings go to
     * IssuedCouponsActivity; any other code shows the server's message.
     */
    private void isCanCoupon() {

        // Set before the request is sent, so a second tap during the request is dropped.
        isPress = true;
        new GetCouponDay(BaseApplication.spUtils.getString("jid", "-1"), String.valueOf(System.currentTimeMillis() / 1000), new AsyCallBack<CouponDayBean>() {
            @Override
            public void onSuccess(String s, int code, CouponDayBean couponDayBean) throws Exception {
                super.onSuccess(s, code, couponDayBean);
                if (couponDayBean.getCode() == 200) {
                    Intent intent = new Intent(getActivity(), IssuedCouponsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("limit_num", couponDayBean.getLimit_num());
                    bundle.putString("valid", couponDayBean.getValid());
                    bundle.putString("issue_num", couponDayBean.getIssue_num());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), couponDayBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String s, int code) throws Exception {
                super.onFail(s, code);
                Toast.makeText(getActivity(), "发布失败,请拨打首页的客服电话", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String s, int code) throws Exception {
                super.onEnd(s, code);
                // Clearing the flag here re-enables the button once the request has finished.
                isPress = false;
            }
        }).execute(getActivity());
    }

    /**
     * Deletes data.get(0). Since initData puts at most one coupon in data, that is the coupon on
     * screen, and data must not be empty when this runs. A 200 answer triggers a reload; any other
     * code shows the server's message.
     */
    private void delete() {
        refreshLayout.setRefreshing(true);
        new GetDeleteCoupon(data.get(0).getTid(), new AsyCallBack<SimpleData>() {
            @Override
            public void onSuccess(String s, int code, SimpleData data) throws Exception {
                super.onSuccess(s, code, data);
                if (data.getCode() == 200) {
                    Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                    // The reload starts its own spinner and refills data, so the deleted coupon
                    // disappears or the empty state appears.
                    initData();
                } else {
                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(String s, int code) throws Exception {
                super.onFail(s, code);
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String s, int code) throws Exception {
                super.onEnd(s, code);
                // Stops the spinner that delete() started once the request finishes.
                refreshLayout.setRefreshing(false);
            }
        }).execute(getActivity());
    }

    @Override
    public void initViews(View rootView) {
        // The empty-state views use the same ids as the attention list's layout and are toggled by
        // initData.
        layout_null = (RelativeLayout) rootView.findViewById(R.id.rl_attention_null);
        no_data_text = (TextView) rootView.findViewById(R.id.tv_no_data);
        rootView.findViewById(R.id.btn_coupon).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_coupon);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created only once. Later loads mutate data in place and notify this adapter rather than
        // replacing it.
        adapter = new CommonAdapter<PublishCouponBean.DataBean>(getActivity(), R.layout.item_coupon_home, data) {
            @Override
            protected void convert(ViewHolder holder, PublishCouponBean.DataBean publishedCouponBean, int position) {
                ViewUtils.loadView(CouponFragment.this, holder.getConvertView());
                if (publishedCouponBean != null) {
                    holder.setText(R.id.tv_coupon_title, publishedCouponBean.getTname());
                    holder.setText(R.id.tv_coupon_time, publishedCouponBean.getCreate_time());
                    holder.setText(R.id.tv_coupon_total, String.valueOf(publishedCouponBean.getNum()));
                    holder.setText(R.id.tv_coupon_weishiyong, String.valueOf(publishedCouponBean.getNot_used()));
                    holder.setText(R.id.tv_coupon_yishiyong, String.valueOf(publishedCouponBean.getUsed_num()));
                    // The claimed count is the total minus the remaining count; for example, num
                    // 50 with last_num 18 shows 32.
                    holder.setText(R.id.tv_coupon_yilingqu, String.valueOf(publishedCouponBean.getNum() - publishedCouponBean.getLast_num()));
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.sdv_coupon_head);
                    simpleDraweeView.setImageURI(Uri.parse("http://www.pic-host.example/" + publishedCouponBean.getImg()));
                    // The delete target gets no position tag, because delete() always works on the
                    // first entry.
                    holder.setOnClickListener(R.id.tv_coupon_shanchu, CouponFragment.this);
                    holder.setTag(R.id.rl_coupon, position);
                    holder.setOnClickListener(R.id.rl_coupon, CouponFragment.this);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        refreshLayout.setRefreshing(true);
        new GetPublishCoupon(BaseApplication.spUtils.getString("jid", "-1"), new AsyCallBack<PublishCouponBean>() {
            @Override
            public void onSuccess(String s, int code, PublishCouponBean publishedCouponBean) throws Exception {
                super.onSuccess(s, code, publishedCouponBean);
                if (publishedCouponBean.getCode() == 200) {
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_null.setVisibility(View.GONE);
                    }
                    data.clear();
                    // getData() returns a single coupon object, so after a successful load the
                    // list holds exactly one entry.
                    data.add(publishedCouponBean.getData());
                } else {
                    // On a non-200 answer the old entry stays in data, but the list is hidden
                    // behind the no-coupon text.
                    layout_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    no_data_text.setText("您还没有发布过优惠券");

                }
            }

            @Override
            public void onFail(String s, int code) throws Exception {
                super.onFail(s, code);
                layout_null.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                no_data_text.setText("数据加载失败");
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String s, int code) throws Exception {
                super.onEnd(s, code);
                // Notifying in onEnd redraws the rows after both success and failure.
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }
        }).execute(getActivity());

    }

    @Override
    public void onRefresh() {
        // A pull reloads the same single-coupon request that onResume uses.
        initData();
    }
}
