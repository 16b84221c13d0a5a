/*
 * Shows a shop's album as a two-column grid with pull-to-refresh and paging. The jid from the
 * intent goes into one ShopAlbumAsyGet that every load reuses. initViews requests page 1,
 * onRefresh starts again from page 1, and scrolling past three quarters of the content asks for
 * the next page while more remain. The callback uses the returned current page to decide between
 * replacing and appending, and updates page, isHave and isCanLoad, which gate the next load.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.adapters.append.StoreGalleryAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.ShopAlbumBean;
import com.belrivel.conveniencenet.internet.append.ShopAlbumAsyGet;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

public class StoreGalleryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    SwipeRefreshLayout srl_free_shipping;

    RecyclerView recyclerview;

    StoreGalleryAdapter adapter;


    /**
     * Last page the server reported; loadMoreData asks for the page after it.
     */
    private int page = 1;


    /**
     * The constructor receives page as it is at field initialization (1); later loads set the
     * request's page field directly.
     */
    ShopAlbumAsyGet shopAlbumAsyGet = new ShopAlbumAsyGet("", page, new AsyCallBack<ShopAlbumBean>() {
        @Override
        public void onSuccess(String toast, int type, ShopAlbumBean info) throws Exception {
            super.onSuccess(toast, type, info);

            // A first-page response replaces the content, and the adapter is created on the first response.
            // Otherwise the page is appended.
            if (info.getCurrent_page() == 1) {
                if (adapter == null) {
                    recyclerview.setAdapter(adapter = new StoreGalleryAdapter(activity, info.getData()));
                } else {
                    adapter.clearAndAddAll(info.getData());
                }
            } else {
                adapter.addAll(info.getData());
            }
            page = info.getCurrent_page();
            // With current page 2 of 5 more pages remain; at 5 of 5 isHave turns false and
            // scrolling stops loading.
            isHave = info.getCurrent_page() < info.getTotal_page();
            isCanLoad = true;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Also runs after a failure, so a later scroll can try again.
            isCanLoad = true;
            srl_free_shipping.setRefreshing(false);
        }
    });


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopAlbumAsyGet.jid = getIntent().getStringExtra("jid");
        setContentView(R.layout.activity_append_store_gallery);
    }

    @Override
    public void initViews(View view) {
        setTitle("商家相册");
        srl_free_shipping = (SwipeRefreshLayout) view.findViewById(R.id.srl_free_shipping);
        srl_free_shipping.setOnRefreshListener(this);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setHasFixedSize(true);


        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy是竖直方向的滑动，dy大于0，向上滑，dy小于0，向下滑
                if (isSlideToMiddle(recyclerView) && dy >= 0) {
                    Log.e(TAG,"--> isChanload = "+isCanLoad+",isHave = "+isHave);
                    if (isCanLoad) {

                    if (isHave) {
                loadMoreData(); }
                    }

                    isCanLoad = false;
                    Log.d(TAG, "--> 滑动到四分之三");
                }
            }
        });

        initSwipRefreshLayout(srl_free_shipping);

        // Shows the indicator for the first request; its page-1 response creates the adapter.
        srl_free_shipping.setRefreshing(true);
        shopAlbumAsyGet.execute(activity);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void loadMoreData() {
        // Requests the page after the last one received; page itself only changes when the
        // response arrives.
        shopAlbumAsyGet.page = page + 1;
        shopAlbumAsyGet.execute(activity);
    }

    @Override
    public void onRefresh() {
        // Resets paging. The page-1 response replaces the list.
        page = 1;
        // Both counters are reset so the request asks for page 1, and that response replaces the
        // adapter's content.
        shopAlbumAsyGet.page = 1;
        shopAlbumAsyGet.execute(activity);
    }

    private boolean isCanLoad = true;
    private boolean isHave = false;


    /**
     * 是否滑动到四分之三处
     */
    private boolean isSlideToMiddle(RecyclerView recyclerView) {
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= (recyclerView
                .computeVerticalScrollRange() * 3 / 4);
    }
}
