/*
 * Shows the user's orders in three swipeable pages (all, waiting for use, waiting for evaluation),
 * each page a RecyclerView inside a ViewPager. Tapping a tab moves the pager, and every page
 * selection stores the page index in nowShowType, restyles the tab bar and reloads that page. One
 * shared MyOrderAsyGet request serves every load: doInternet writes nowShowType into its status
 * before executing it. The callback fills whichever page nowShowType names when the response
 * arrives, and it updates the refresh spinner and the two count labels.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.adapters.ViewPagerAdapter;
import com.belrivel.conveniencenet.adapters.append.MyorderAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.MyOrderBean;
import com.belrivel.conveniencenet.internet.append.MyOrderAsyGet;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 * 0 全部  1、待使用  2、待评价
 */

public class MyOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected LinearLayout all_order;
    protected LinearLayout need_use;
    protected TextView need_use_text;
    protected LinearLayout need_mark;
    protected TextView need_mark_text;
    protected ViewPager view_pager;
    protected SwipeRefreshLayout swiperefresh;

    List<MyOrderBean.DataBean> list = new ArrayList<>();
    /**
     * Built once per activity instance, with the user id read at that moment. Its callback uses
     * views that initViews assigns, so no load may start before initViews has run.
     */
    MyOrderAsyGet myOrderAsyGet =new MyOrderAsyGet(BaseApplication.spUtils.getUID(),"",new  AsyCallBack<MyOrderBean>(){
        @Override
        public void onSuccess(String toast, int type, MyOrderBean info) throws Exception {
            super.onSuccess(toast, type, info);
            // Both counters are refreshed from every successful response, whatever tab was
            // requested; for example, a wait_use_num of 3 gives "待使用（3）".
            need_use_text.setText("待使用（"+info.getWait_use_num()+"）");
            need_mark_text.setText("待评价（"+info.getWait_evaluate_num()+"）");
            // A fresh adapter is built per successful load, so orderAdapter always points at
            // the adapter of the tab most recently filled. An empty result also shows a toast.
            orderAdapter =new MyorderAdapter(activity,info.getData());
            recyclerViewList.get(nowShowType).setAdapter(orderAdapter);
            if (info.getData().size() == 0){
                showToast("暂无订单");
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            showToast(toast);
            // The tab that failed is given an empty list.
            orderAdapter =new MyorderAdapter(activity,new ArrayList<MyOrderBean.DataBean>());
            recyclerViewList.get(nowShowType).setAdapter(orderAdapter);
            // Only the failed tab's count is zeroed; the other label keeps its last value, and tab
            // 0 has no count label at all.
            if (nowShowType==1){
                need_use_text.setText("待使用（0）");
            }
            if (nowShowType==2){
                need_mark_text.setText("待评价（0）");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Clears the refreshing state that initViews switched on or that a pull gesture
            // started.
            super.onEnd(toast, type);
            swiperefresh.setRefreshing(false);
        }
    });
    MyorderAdapter orderAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_myorder);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initViews(View view) {
        need_use_text = (TextView) view.findViewById(R.id.need_use_text);
        need_mark_text = (TextView) view.findViewById(R.id.need_mark_text);
        view_pager = (ViewPager) view.findViewById(R.id.viewpager);
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        all_order = (LinearLayout) view.findViewById(R.id.all_order);
        all_order.setOnClickListener(this);
        need_use = (LinearLayout) view.findViewById(R.id.need_use);
        need_use.setOnClickListener(this);
        need_mark = (LinearLayout) view.findViewById(R.id.need_mark);
        need_mark.setOnClickListener(this);
        setTitle("我的订单");


        initSwipRefreshLayout(swiperefresh);
        swiperefresh.setOnRefreshListener(this);
        // The spinner is shown up front because onScrollChange(0) at the end of this method starts
        // the first load.
        swiperefresh.setRefreshing(true);

        orderAdapter =new MyorderAdapter(activity,list);
        viewList = new ArrayList<>();
        recyclerViewList = new ArrayList<>();
        // Builds three pages, one for each status 0, 1 and 2. The RecyclerView of page i is stored
        // at index i of recyclerViewList, so the callback can find it through nowShowType.
        for (int i = 0; i < 3; i++) {
            View tempView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) getLayoutInflater().inflate(R.layout.activity_append_myorder_page, null));
            RecyclerView    recyclerview = (RecyclerView) tempView.findViewById(R.id.recyclerview);
            recyclerview.setLayoutManager(new LinearLayoutManager(activity));
            recyclerview.setHasFixedSize(true);
            recyclerViewList.add(recyclerview);
            viewList.add(tempView);
        }
        view_pager.setAdapter(new ViewPagerAdapter(viewList));

        // Each selected page, whether reached by a swipe or by setCurrentItem after a tab tap,
        // triggers a load for that page through onScrollChange.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onScrollChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager already sits on page 0, so setting item 0 raises no page-selected event; the
        // explicit onScrollChange(0) is what makes the first load happen.
        onClick(all_order);
        onScrollChange(0);
    }
    private int nowShowType = 0;
    List<RecyclerView> recyclerViewList;
    List<View> viewList;
    @Override
    public void widgetClick(View v) {
        // Clears all three tabs before highlighting the tapped one, so only one tab stays marked.
        // The load itself comes from the page change listener, not from here.
        initNavi();

        switch (v.getId()) {
            case R.id.all_order:
                setBarItem(all_order);
                view_pager.setCurrentItem(0, true);
                break;
            case R.id.need_use:
                setBarItem(need_use);
                view_pager.setCurrentItem(1, true);
                break;
            case R.id.need_mark:
                setBarItem(need_mark);
                view_pager.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }
    private void onScrollChange(int position) {
        nowShowType = position;
        // Restyles the bar again, because a swipe reaches this point without passing through
        // widgetClick.
        initTitleBar();
        switch (position) {
            case 0:
                setBarItem(all_order);  // 0 全部  1、待使用  2、待评价
                doInternet();
                break;
            case 1:
                setBarItem(need_use); // 0 全部  1、待使用  2、待评价
                doInternet();
                break;
            case 2:
                setBarItem(need_mark); // 0 全部  1、待使用  2、待评价
                doInternet();
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
    private void doInternet() {
        // status carries the tab index as text; for example, page 2 sends "2". The shared request
        // keeps this value, so later refreshes reuse it.
        myOrderAsyGet.status=nowShowType+"";
        myOrderAsyGet.execute(activity);
    }
    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads only the page currently shown, since status still holds
        // nowShowType.
        doInternet();
    }
    private void setBarItem(LinearLayout linearLayout) {
        // Each tab layout must hold its label TextView at child 0 and an underline view at child
        // 1; setNavi and resetBarItem read the same two children.
        TextView tv = (TextView) linearLayout.getChildAt(0);
        View view = linearLayout.getChildAt(1);
        tv.setTextColor(getResources().getColor(R.color.colorPrimary));
        view.setVisibility(View.VISIBLE);
    }

    private void initNavi() {
        setNavi(all_order);
        setNavi(need_use);
        setNavi(need_mark);
    }

    private void setNavi(LinearLayout linearLayout) {
        TextView textView = (TextView) linearLayout.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.black));
        View child = linearLayout.getChildAt(1);
        child.setVisibility(View.INVISIBLE);
    }

    private void initTitleBar() {
        resetBarItem(all_order);
        resetBarItem(need_use);
        resetBarItem(need_mark);
    }

    private void resetBarItem(LinearLayout linearLayout) {
        TextView tv = (TextView) linearLayout.getChildAt(0);
        View view = linearLayout.getChildAt(1);
        tv.setTextColor(Color.parseColor("#333333"));
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns the shared request without changing status, so the page that was showing when the
        // other screen opened is reloaded.
        if (requestCode==1&&resultCode==200){
            myOrderAsyGet.execute(activity);
        }
    }
}
