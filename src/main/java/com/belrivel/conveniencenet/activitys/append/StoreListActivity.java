/*
 * Shows a paged two-column grid of store items under a header image, fetched by one of three
 * requests chosen by the "type" intent extra ("1", "2" or "3"). initViews builds the grid and
 * scroll listener and starts the first request through doNet. Each response's onSuccess either
 * rebuilds the list and adapter through resetData (page 1) or appends items (later pages), then
 * records page and whether more pages exist. Scrolling past three quarters of the content calls
 * loadByPage; the isCanLoad and isHave flags gate it, and each request's onEnd re-enables it.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.adapters.append.StoreListAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.AppendStoreListBean;
import com.belrivel.conveniencenet.internet.append.NewShopAsyGet;
import com.belrivel.conveniencenet.internet.append.QualityAssuranceAsyGet;
import com.belrivel.conveniencenet.internet.append.SpecialOffersAsyGet;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

//店铺列表
public class StoreListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pulling this layout calls onRefresh, which reloads from page 1.
     */
    SwipeRefreshLayout srl_free_shipping;

    /**
     * Image inside headView, set from the response's bg_pic in resetData.
     */
    SimpleDraweeView cover;

    /**
     * Replaced by a new adapter on every page-1 response in resetData; responses for later pages
     * append to the current one.
     */
    StoreListAdapter adapter;

    RecyclerView recyclerview;
    /**
     * Header row passed to the adapter; the span lookup gives it the full width.
     */
    View headView;
    /**
     * Selects which of the three requests runs; an empty value matches no case, so nothing is
     * fetched.
     */
    String type = "";
    /**
     * Last page number received; loadByPage asks for page + 1 and onSuccess overwrites it with the
     * returned current_page.
     */
    int page = 1;

    /**
     * Backing list for the adapter; index 0 is a blank bean that stands in for the header row.
     */
    List<AppendStoreListBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Cleared once the scroll passes the three-quarter mark and set again in onEnd, so a burst of
     * onScrolled callbacks starts only one request.
     */
    private boolean isCanLoad = true;
    /**
     * True while current_page < total_page; false until the first response, so no scroll loading
     * happens before page 1 arrives.
     */
    private boolean isHave = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_storelist);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initViews(View view) {

        srl_free_shipping = (SwipeRefreshLayout) view.findViewById(R.id.srl_free_shipping);
        srl_free_shipping.setOnRefreshListener(this);


        // The header is inflated without a parent and run through the scale helper's loadView
        // before being handed to the adapter.
        headView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)
                getLayoutInflater().inflate(R.layout.activity_append_storelist_head, null));
        cover = (SimpleDraweeView) headView.findViewById(R.id.cover);

        initSwipRefreshLayout(srl_free_shipping);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position equal to StoreListAdapter.ITEM_HEAD fills both of the 2 spans;
                // every other position takes 1, giving two items per row.
                return position == StoreListAdapter.ITEM_HEAD ? 2 : 1;
            }
        });

        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(gridLayoutManager);

        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            //监听RecyclerView的滑动距离
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy >= 0 ignores upward scrolls, so moving back up past the mark does not load.
                if (isSlideToMiddle(recyclerView) && dy >= 0) {
                    //在抵达四分之三后，可以准备加载下一页了
                    Log.e(TAG, "--> isChanload = " + isCanLoad + ",isHave = " + isHave);
                    if (isCanLoad && isHave) {
                        loadByPage();
                    }
                    // Cleared whether or not a load started; only a request's onEnd sets it back
                    // to true.
                    isCanLoad = false;
                    Log.d(TAG, "--> 滑动到四分之三");
                }
            }
        });

        // Shows the indicator for the first request; its page-1 response replaces everything and
        // creates the adapter.
        srl_free_shipping.setRefreshing(true);
        // Without a "type" extra, no request is sent and the title is left unchanged.
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("type") != null) {

            type = intent.getStringExtra("type");
            doNet();

        }

        // Any other value leaves the default title.
        switch (type) {
            case "1":
                setTitle("新品上市");
                break;
            case "2":
                setTitle("特价优惠");
                break;
            case "3":
                setTitle("品质推荐");
                break;
        }

    }


    /**
     * Asks the requester for the page after the last one received; onSuccess then appends it
     * because its current_page is not 1.
     */
    private void loadByPage() {
        switch (type) {
            case "1":
                newShopAsyGet.current_page = page + 1;
                newShopAsyGet.execute(activity);
                break;
            case "2":
                specialOffersAsyGet.current_page = page + 1;
                specialOffersAsyGet.execute(activity);
                break;
            case "3":
                qualityAssuranceAsyGet.current_page = page + 1;
                qualityAssuranceAsyGet.execute(activity);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * All three requesters are reset, because loadByPage may have left a higher current_page on
     * any of them, and the page-1 response then goes through resetData.
     */
    @Override
    public void onRefresh() {
        page = 1;
        newShopAsyGet.current_page = specialOffersAsyGet.current_page = qualityAssuranceAsyGet.current_page = page;
        doNet();
    }

    /**
     * Sends the chosen request with whatever current_page it holds: 1 after construction or after
     * onRefresh.
     */
    private void doNet() {
        switch (type) {
            case "1":
                newShopAsyGet.execute(activity);
                break;
            case "2":
                specialOffersAsyGet.execute(activity);
                break;
            case "3":
                qualityAssuranceAsyGet.execute(activity);
                break;
        }
    }

    /**
     * Built when the field is initialised, before onCreate, with page still 1 and the first
     * comma-separated field of GetParamsUtils.getParams().
     */
    NewShopAsyGet newShopAsyGet = new NewShopAsyGet(GetParamsUtils.getParams().split(",")[0], page, new AsyCallBack<AppendStoreListBean>() {
        @Override
        public void onSuccess(String toast, int type, AppendStoreListBean info) throws Exception {
            super.onSuccess(toast, type, info);

            // The first page, from an initial load or a pull, rebuilds the list; otherwise this
            // is a scroll page, which is appended.
            if (info.getData().getCurrent_page() == 1) {
                resetData(info);
            } else {
                adapter.addAll(info.getData().getData());
            }

            page = info.getData().getCurrent_page();
            // For example, current_page 2 of total_page 5 keeps isHave true; 5 of 5 sets it false
            // and scroll loading stops.
            isHave = info.getData().getCurrent_page() < info.getData().getTotal_page();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Hides the pull indicator and allows the next scroll-triggered load.
            srl_free_shipping.setRefreshing(false);
            isCanLoad = true;
        }

    });


    /**
     * Same handling as the type "1" requester, used when type is "2".
     */
    SpecialOffersAsyGet specialOffersAsyGet = new SpecialOffersAsyGet(GetParamsUtils.getParams().split(",")[0], page, new AsyCallBack<AppendStoreListBean>() {
        @Override
        public void onSuccess(String toast, int type, AppendStoreListBean info) throws Exception {
            super.onSuccess(toast, type, info);

            if (info.getData().getCurrent_page() == 1) {
                resetData(info);
            } else {
                adapter.addAll(info.getData().getData());
            }

            page = info.getData().getCurrent_page();
            isHave = info.getData().getCurrent_page() < info.getData().getTotal_page();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            srl_free_shipping.setRefreshing(false);
            isCanLoad = true;
        }

    });


    /**
     * Same handling again, used when type is "3".
     */
    QualityAssuranceAsyGet qualityAssuranceAsyGet = new QualityAssuranceAsyGet(GetParamsUtils.getParams().split(",")[0], page, new AsyCallBack<AppendStoreListBean>() {
        @Override
        public void onSuccess(String toast, int type, AppendStoreListBean info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.getData().getCurrent_page() == 1) {
                resetData(info);
            } else {
                adapter.addAll(info.getData().getData());
            }
            page = info.getData().getCurrent_page();
            isHave = info.getData().getCurrent_page() < info.getData().getTotal_page();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            srl_free_shipping.setRefreshing(false);
            isCanLoad = true;
        }

    });


    /**
     * Rebuilds the list with a blank placeholder first, so that the page's items start at position
     * 1 after the header. It then loads the cover from a fixed base address plus bg_pic, and
     * installs a new adapter, which redraws the grid from the top.
     */
    private void resetData(AppendStoreListBean info) {

        list.clear();
        list.add(new AppendStoreListBean.DataBeanX.DataBean());
        list.addAll(info.getData().getData());

        cover.setImageURI(Uri.parse("http://www.server.example/" + info.getData().getBg_pic()));
        adapter = new StoreListAdapter(activity, list, headView);
        recyclerview.setAdapter(adapter);

    }

    private boolean isSlideToMiddle(RecyclerView recyclerView) {

        // Uses integer arithmetic: with extent 800, offset 1600 and range 3200, 2400 >= 3200 * 3 /
        // 4 = 2400, so it returns true. A null view returns false.
        if (recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() * 3 / 4) {

            return true;

        }

        return false;
    }
}
