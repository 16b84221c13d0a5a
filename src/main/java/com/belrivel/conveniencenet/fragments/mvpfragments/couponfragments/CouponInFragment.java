/*
 * Shows one tab of the user's coupons in a pull-to-refresh list, with the tab chosen by the
 * integer "type" argument read in onCreate. initDatas fetches the list from the server and refills
 * the shared data list that backs the adapter. Refresh, resume and the results of the use-in-store
 * and follow requests all go back through it. For type 0 a Handler ticks once a second, lowering
 * each coupon's remaining milliseconds and dropping rows that run out, and the adapter redraws the
 * countdown with secToTime. Taps on row buttons land in widgetClick, which finds the coupon
 * through the position or bean stored in each view's tag.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.DiscountDetailsActivity;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.GetCouponBean;
import com.belrivel.conveniencenet.internet.GetGetCoupon;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.internet.GetToShopUse;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>优惠券主页面分页</p>
 */
public class CouponInFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout layout_null;
    /**
     * Backing list of the adapter, also changed by the countdown handler and refilled by
     * initDatas. Click handlers index it with the position tags set in convert, so it must stay
     * the same list object the adapter was built with.
     */
    private List<GetCouponBean.DataBean> data = new ArrayList<>();
    private List<GetCouponBean.DataBean> couponData;
    private CommonAdapter<GetCouponBean.DataBean> adapter;
    /**
     * Tab kind from the "type" argument, also sent to the server as the query kind. Only 0 gets
     * the countdown, the use button and the filtering of timed-out coupons; 1 and 2 only change
     * the button label.
     */
    private int type;
    private TextView no_data_text;
    /**
     * True while a chain of delayed tick messages is pending, so onResume does not start a second
     * chain that would make the countdown run twice as fast.
     */
    private boolean isStart = false;
    @Override
    public int bindLayout() {
        return R.layout.fragment_coupon_in;
    }


    @Override
    public void initViews(View view) {
        layout_null = (RelativeLayout) view.findViewById(R.id.rl_attention_null);
        no_data_text = (TextView) view.findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_couponin);
        // Each bind reads the bean as it is now, so the countdown text follows the time the
        // handler lowered just before its notifyDataSetChanged.
        adapter = new CommonAdapter<GetCouponBean.DataBean>(getActivity(), R.layout.item_couponin, data) {
            @Override
            protected void convert(ViewHolder holder, GetCouponBean.DataBean dataBean, int position) {
                ViewUtils.loadView(CouponInFragment.this, holder.getConvertView());
                final ImageView view = holder.getView(R.id.sdv_indexfourth);
                // The last URL loaded into this recycled ImageView is kept in a view tag. The
                // placeholder is set only when the URL changes, so the once-a-second rebinds from
                // the countdown do not flash the placeholder over the same image.
                final String tag = (String) view.getTag(R.id.imageloader_uri);
                final String mp3 = "http://www.app-host.example/" + dataBean.getImg();
                if (!mp3.equals(tag)) {
                    view.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_defaultimg));
                }
                view.setTag(R.id.imageloader_uri, mp3);
                GlideLoader.getInstance().get(getActivity(), "http://www.app-host.example/" + dataBean.getImg(), view, ImageView.ScaleType.CENTER_CROP);
                holder.setText(R.id.tv_indexfourth_content , dataBean.getMiaoshu());
                holder.setText(R.id.tv_indexfourth_name , dataBean.getTname());
                holder.setOnClickListener(R.id.bn_indexfourth_call, CouponInFragment.this);
                holder.setTag(R.id.bn_indexfourth_call, position);

                // Selected state and label use is_attention in opposite ways: 0 selects the button
                // and shows the follow text, and 1 unselects it and shows the followed text. Any
                // other value unselects it and still shows the follow text.
                holder.getView(R.id.bn_indexfourth_attention).setSelected(dataBean.getIs_attention() == 0);
                holder.setText(R.id.bn_indexfourth_attention,dataBean.getIs_attention() == 1 ? getString(R.string.getcoupon_text_yiguanzhu) : getString(R.string.getcoupon_text_guanzhu));
                holder.setOnClickListener(R.id.bn_indexfourth_attention, CouponInFragment.this);
                holder.setTag(R.id.bn_indexfourth_attention, position);

                holder.setText(R.id.tv_indexfourth_distance,String.valueOf(dataBean.getDistance()+"米"));
                String btn_name = "";
                // Only type 0 gets a click listener and position tag on the use button. In the
                // other tabs the button shows its label and stays unselected.
                if (type == 0)
                {
                    holder.setTag(R.id.bn_indexfourth_receive, position);
                    holder.setOnClickListener(R.id.bn_indexfourth_receive, CouponInFragment.this);
                    btn_name = "到店使用";
                }
                else if (type == 1)
                {
                    btn_name = "已使用";
                }
                else if (type == 2)
                {
                    btn_name = "已过期";
                }
                holder.setText(R.id.bn_indexfourth_receive, btn_name);
                holder.getView(R.id.bn_indexfourth_receive).setSelected(type == 0);

                holder.setText(R.id.tv_countdown, secToTime(dataBean.getTime()));
                // INVISIBLE rather than GONE keeps the space these views take in the row layout.
                holder.getView(R.id.tv_countdown).setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.getView(R.id.tv_indexfourth_residue).setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);

                // This row tag holds the bean itself rather than a position, so the detail screen
                // gets the object even if rows shift later.
                holder.setTag(R.id.rl_coupon_item, dataBean);
                holder.setOnClickListener(R.id.rl_coupon_item , CouponInFragment.this);
            }
        };
        recyclerView.setAdapter(adapter);
        ViewUtils.initVerticalRecyclerView(recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_coupoin);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set by whoever creates the fragment. getInt returns 0 when the key
        // is missing, which selects the usable tab.
        type = getArguments().getInt("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the usable tab. In this class, the other tabs call initDatas only
        // from pull-to-refresh or after a use or follow request.
        if (type == 0)
        {
            initDatas(0);
            if (!isStart)
            {
                // The first tick fires a second later. A tick that finds nothing still counting
                // ends the chain and clears isStart.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }

    }

    /**
     * Message 1 is one countdown tick. Each tick that finds time left posts the next one a second
     * later.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    List<GetCouponBean.DataBean> list = new ArrayList<>();
                    // While a tick chain runs the flag stays true, so later onResume calls do not
                    // start a second chain on top of this one.
                    isStart = true;
                    boolean isNeedCountTime = false;
                    for (int i = 0; i < data.size(); i++) {
                        GetCouponBean.DataBean dataBean = data.get(i);
                        long time = dataBean.getTime();
                        // Only items with more than one second left keep counting. An item at 1000
                        // ms or less is collected for removal.
                        if (time > 1000)
                        {
                            isNeedCountTime = true;
                            // Drops any part second and then one full second. For example, 5000
                            // becomes 4000 and 1500 becomes 0; an item at 0 is removed on the
                            // following tick.
                            time = (time / 1000 - 1) * 1000;
                            dataBean.setTime(time);
                        }
                        else
                        {
                            Log.i("ssssssssss", "123");
                            list.add(dataBean);
                        }
                    }
                    // The next tick is scheduled only while some item is still counting down, so
                    // the chain stops once every item has expired or been removed, and the next
                    // onResume starts a new one.
                    if (isNeedCountTime){
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        isStart = false;
                    }
                    // Expired items are removed after the loop so the list is not changed while it
                    // is being indexed. Removing rows shifts positions, and the full notify
                    // rebinds every row so the position tags match the list again.
                    data.removeAll(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Turns remaining milliseconds into HH:MM:SS text, or the expired label when zero or less. For
     * example, 125000 gives 125 s, so 00:02:05, and 3725000 gives 3725 s or 62 minutes, so
     * 01:02:05. Hours are not capped, so 360000000 shows as 100:00:00.
     */
    public static String secToTime(long time) {
        String timeStr = null;
        if(time<=0){
            timeStr =  "已过期";
        }else{
            time = time / 1000;
            long second = time % 60;
            String second_str = unitFormat(second);
            long minute = time / 60;
            if (minute < 60) {
                timeStr = "00:" + unitFormat(minute) + ":" + second_str;
            } else {
                long hour = minute / 60;
                minute = minute % 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + second_str;
            }
        }

        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero. Negative values and values of 10 or more come back as plain
     * digits.
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Handles the views that convert registered this fragment on, chosen by view id. The Integer
     * tags are adapter positions from the last bind and index into data.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId())
        {
            case R.id.bn_indexfourth_call://拨打店家电话
                CallUtils.callPhone(getActivity(), data.get((Integer) v.getTag()).getPhone());
                break;
            case R.id.bn_indexfourth_attention://关注或取消关注
                attentionOrNoAttention(v);
                break;
            case R.id.bn_indexfourth_receive://到店使用
                // The coupon is read at the tap: while the dialog is open the countdown may remove
                // rows and rebind this button to another position.
                final String tid = data.get((Integer) v.getTag()).getTid();
                new AlertDialog.Builder(getActivity())
                        .setTitle("确定使用？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                toShopUse(tid);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
                break;
            case R.id.rl_coupon_item://item条目点击事件
                Bundle b = new Bundle();
                // putSerializable accepts the cast bean only because DataBean is Serializable. The
                // tab's type travels with it under its own key.
                b.putSerializable("DISCOUNT_DETAILS_KEY2", (GetCouponBean.DataBean)v.getTag());
                b.putInt("type",type);
                startActivity(new Intent(getActivity(), DiscountDetailsActivity.class).putExtras(b));
                break;
        }
    }

    /**
     * Sends the use request for one coupon id with the stored uid, or "-1" when none is stored. On
     * code 200 the tab is reloaded.
     */
    private void toShopUse(String tid) {
        refreshLayout.setRefreshing(true);
        new GetToShopUse(BaseApplication.spUtils.getString("uid", "-1"), tid, new AsyCallBack<SimpleData>() {
            @Override
            public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                super.onSuccess(toast, type, simpleData);
                if (simpleData.getCode() == 200)
                {
                    // The callback's own type parameter hides the field, so the tab type is
                    // reached through CouponInFragment.this.
                    initDatas(CouponInFragment.this.type);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
            }
        }).execute(getActivity());
    }

    private void attentionOrNoAttention(final View v) {
        refreshLayout.setRefreshing(true);
        // The jid comes from the row at the tapped position. Code 200 triggers a reload, and the
        // returned is_attention values then set the button's state and text.
        new GetToAttention(String.valueOf(data.get((Integer) v.getTag()).getJid()), BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<SimpleData>() {
            @Override
            public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                super.onSuccess(toast, type, simpleData);
                if (simpleData.getCode() == 200)
                {
                    initDatas(CouponInFragment.this.type);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
            }
        }).execute(getActivity());
    }
    /**
     * Loads coupons of kind mType for the stored uid and the stored jingdu and weidu values, with
     * fixed defaults when none are stored.
     */
    public void initDatas(final int mType) {
        refreshLayout.setRefreshing(true);
        new GetGetCoupon(BaseApplication.spUtils.getString("uid", "-1"),String.valueOf(mType), BaseApplication.spUtils.getString("jingdu", "131.1311790000"), BaseApplication.spUtils.getString("weidu", "44.0928350000"), new AsyCallBack<GetCouponBean>() {
            @Override
            public void onSuccess(String toast, int type, GetCouponBean getCouponBean) throws Exception {
                super.onSuccess(toast, type, getCouponBean);
                android.util.Log.d(TAG, "-->" + getCouponBean.toString());
                if (getCouponBean.getCode() == 200)
                {
                    // A failed or empty earlier load hides the list, and a successful one shows it
                    // again.
                    if (recyclerView.getVisibility() == View.GONE)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_null.setVisibility(View.GONE);
                    }
                    // Cleared in place, since the adapter holds this same list object.
                    data.clear();
                    for (int i = 0;i<getCouponBean.getData().size();i++)
                    {
                        // The server time is multiplied by 1000 to get the milliseconds the
                        // countdown and secToTime work in; for example, 90 becomes 90000, shown as
                        // 00:01:30. The bean is changed in place before the filter below.
                        getCouponBean.getData().get(i).setTime(getCouponBean.getData().get(i).getTime() * 1000);
                        //mType——0是第一页，显示的是可用的优惠券，因此，当获取到过期的优惠券时，就没必要添加了
                        if (getCouponBean.getData().get(i).getTime() <= 0 && mType == 0)
                        {
                            Log.i("ddddddddddd","ssss");
                        }
                        else
                        {
                            data.add(getCouponBean.getData().get(i));
                        }
                    }
                }
                else
                {
                    // On a non-200 code the empty view replaces the list with a message for the
                    // tab. data keeps its previous rows, and onEnd still notifies the adapter.
                    layout_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (CouponInFragment.this.type == 0) no_data_text.setText("您还没有领取过优惠券");
                    if (CouponInFragment.this.type == 1) no_data_text.setText("您还没有使用过的优惠券");
                    if (CouponInFragment.this.type == 2) no_data_text.setText("您还没有过期的优惠券");
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed request shows the same empty view with a load-failed message and a
                // toast, also leaving data as it was.
                layout_null.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                no_data_text.setText("数据加载失败");
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
                Log.d(TAG + "--> data = " + data.toString());
                // The adapter is notified here rather than in onSuccess, so the refill and both
                // empty-view cases end in one redraw.
                adapter.notifyDataSetChanged();
            }
        }).execute(getActivity());
    }
    @Override
    public void onRefresh() {
        initDatas(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token matches every message, so all pending ticks are dropped and none touches
        // the adapter after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
