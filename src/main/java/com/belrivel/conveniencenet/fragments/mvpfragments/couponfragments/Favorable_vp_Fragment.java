/*
 * Shows a paged list of shops in a RecyclerView, with pull-to-refresh, loading on scroll and
 * keyword search, and opens a shop's detail screen when a row is tapped. initData and
 * initSearchData each request page 1 and replace shopList. initMoreData asks for the next page and
 * appends it. Each request hands its result to the adapter, which is built over shopList, through
 * notifyDataSetChanged in onEnd. The scroll listener and these requests share page, isCanLoad and
 * isHaveNext to decide when another page may be fetched, and keyWords decides whether a refresh
 * repeats the plain list or the last search.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.couponfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.bean.appendbeans.ShopListBean;
import com.belrivel.conveniencenet.data.model.internetbeans.FavorableBean;
import com.belrivel.conveniencenet.internet.append.ShopListAsyGet;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.UIUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe gesture reaches onRefresh through the listener registered in initViews. The "type"
 * argument must be present, because initViews, onRefresh and paging all read it with getString.
 */
public class Favorable_vp_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only when the host is a BaseActivity; any other host leaves it null.
     */
    private BaseActivity activity;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView content_rv;
    private RelativeLayout layout_null;
    private TextView no_data_text;
    /**
     * Built over shopList itself, so changes to that list appear after notifyDataSetChanged
     * without a new adapter.
     */
    private CommonAdapter<ShopListBean.DataBean> adapter;
    private CallBack callBack;
    private List<FavorableBean.DataBean> ticket = new ArrayList<>();
    /**
     * Backs the adapter. It is replaced by page-1 loads and extended by initMoreData, and its
     * indexes are the row tags that widgetClick reads.
     */
    private List<ShopListBean.DataBean> shopList = new ArrayList<>();
    /**
     * True while the last page-1 or paged response reported current_page below total_page.
     */
    private boolean isHaveNext = false;
    /**
     * Cleared by the scroll listener once a trigger point is reached and set again by a good
     * response or by a failed paged request, so one downward scroll asks for at most one page.
     */
    private boolean isCanLoad = true;
    /**
     * Number of the last page requested. Page-1 loads reset it to 1 only when more pages remain,
     * and initMoreData increments it before each request.
     */
    private int page = 1;
    /**
     * Empty means the plain list is shown; otherwise it holds the last search term, which
     * onRefresh and paging reuse.
     */
    private String keyWords = "";
    /**
     * Set true in onCreate, onResume and start, and false in onPause and stop.
     */
    private boolean isBegin = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isBegin = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(activity instanceof BaseActivity){
            this.activity= (BaseActivity) activity;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_favorable_vp_;
    }

    @Override
    public void widgetClick(View view) {
        // The container's tag is the adapter position stored in convert. It indexes shopList to
        // fetch the jid that StoreDetailActivity receives as an extra.
        switch (view.getId()){
            case R.id.container:
                Intent toStoreDetail = new Intent(getActivity(), StoreDetailActivity.class);
                toStoreDetail.putExtra("jid",shopList.get((int)view.getTag()).getJid());
                startActivity(toStoreDetail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isBegin = false;
    }

    public void stop(){
        isBegin = false;
    }

    /**
     * Wires the refresh layout, the scroll-paging listener and the adapter. For type "0" it also
     * starts the first load; other types start no request here.
     */
    @Override
    public void initViews(View view) {
        layout_null = (RelativeLayout) view.findViewById(R.id.rl_attention_null);
        no_data_text = (TextView) view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_favorable_vp);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        content_rv = (RecyclerView) view.findViewById(R.id.rv_vp_favorable);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        content_rv.setLayoutManager(layout);
        content_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 limits paging to downward scrolls, so scrolling back up past the
                // three-quarter mark never loads.
                if (isSlideToMiddle(recyclerView) && dy > 0) {
                    if (isCanLoad && isHaveNext) {
                        // Passes the fragment's own type argument together with the current
                        // keyWords, so paging after a search continues with the same term.
                        initMoreData(getArguments().getString("type"),keyWords);
                    }
                    // This runs on every qualifying scroll, whether or not a page was requested.
                    // isCanLoad stays false until a successful response sets it again.
                    isCanLoad = false;
                }
            }
        });
        // Row fields are read from shopList by position, which is the same list the adapter was
        // given, so the two stay in step.
        adapter = new CommonAdapter<ShopListBean.DataBean>(getActivity(), R.layout.new_item_favorable_content, shopList) {
            @Override
            protected void convert(ViewHolder holder, ShopListBean.DataBean dataBean, int position) {
                ViewUtils.loadView(Favorable_vp_Fragment.this, holder.getConvertView());

                SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.sdv_indexfourth);
                // The stored headimg value is appended to a fixed URL prefix, and type_icon below
                // is handled the same way.
                cover.setImageURI(Uri.parse("http://www.images.example/"+shopList.get(position).getHeadimg()));

                SimpleDraweeView shop_type = (SimpleDraweeView) holder.getView(R.id.shop_type);
                shop_type.setImageURI(Uri.parse("http://www.images.example/"+shopList.get(position).getType_icon()));

                holder.setText(R.id.shop_name,shopList.get(position).getSname());

                ImageView evaluate_star = (ImageView) holder.getView(R.id.evaluate_star);
                UIUtils.setStart(shopList.get(position).getEvaluate_star(),getActivity(),evaluate_star);
                // Counts get fixed text suffixes, and the distance gets "m" appended as it comes.
                holder.setText(R.id.evaluate_num,shopList.get(position).getEvaluate_num()+"人评价");
                holder.setText(R.id.sold_num,"月售"+shopList.get(position).getSold_num()+"份");
                holder.setText(R.id.tv_indexfourth_distance,shopList.get(position).getDistance()+"m");

                holder.setText(R.id.address,"地址："+shopList.get(position).getAddress());

                // The fragment itself is the click listener. The tag set next lets widgetClick
                // find the row, and both are set on every bind because row views are recycled.
                holder.getView(R.id.container).setOnClickListener(Favorable_vp_Fragment.this);
                holder.setTag(R.id.container,position);
            }
        };
        content_rv.setAdapter(adapter);
        // Only type "0" loads at creation.
        if (getArguments().getString("type").equals("0")) {
            initData("0");
        }
    }

    // true once the visible part reaches three quarters of the list
    private boolean isSlideToMiddle(RecyclerView recyclerView) {
        // Example: a range of 4000 with an extent of 1000 and an offset of 2000 gives 3000, which
        // meets 4000*3/4 = 3000, so loading starts. A null view returns false.
        if (recyclerView != null && (recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange() * 3 / 4)
            return true;
        return false;
    }

    /**
     * Reloads page 1 of the given type and clears the search term, so later refreshes and paging
     * use the plain list.
     */
    public void initData(String type) {
        keyWords = "";
        if(type.equals("0")){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) content_rv.getLayoutManager();
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            Log.d(TAG,"firstPosition = "+firstPosition);
            // findFirstVisibleItemPosition returns -1 when no item is visible, for example on an
            // empty list. In both cases the list is already at its top, so only the spinner is
            // shown before the request.
            if (firstPosition == 0 || firstPosition == -1) {
                swipeRefreshLayout.setRefreshing(true);
                // All three branches send the same request: uid with a "-1" fallback, the stored
                // jingdu and weidu, the type, the first comma-separated field of
                // GetParamsUtils.getParams(), no keyword and page 1.
                new ShopListAsyGet(BaseApplication.spUtils.getString("uid", "-1"), BaseApplication.spUtils.getString("jingdu", ""),
                    BaseApplication.spUtils.getString("weidu", ""), type, GetParamsUtils.getParams().split(",")[0], "", 1, new AsyCallBack<ShopListBean>() {
                @Override
                public void onSuccess(String toast, int type, ShopListBean favorableBean) throws Exception {
                    super.onSuccess(toast, type, favorableBean);
                    // Code 200 replaces the whole list. page and the flags are reset only when
                    // more pages remain; otherwise isHaveNext turning false is what stops paging.
                    if(favorableBean.getCode()==200){
                        if(content_rv.getVisibility()==View.GONE){
                            content_rv.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);
                        }
                        shopList.clear();
                        shopList.addAll(favorableBean.getData());
                        if(favorableBean.getCurrent_page()<favorableBean.getTotal_page()){
                            isCanLoad = true;
                            isHaveNext = true;
                            page=1;
                        }else{
                            isHaveNext = false;
                        }
                    }else{
                        // Any other code hides the list and shows the empty layout with the
                        // coupons empty-state text.
                        content_rv.setVisibility(View.GONE);
                        layout_null.setVisibility(View.VISIBLE);
                        no_data_text.setText(getString(R.string.coupons_text_null));
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // A failed request shows the same empty layout with a load-failure message
                    // instead.
                    content_rv.setVisibility(View.GONE);
                    layout_null.setVisibility(View.VISIBLE);
                    no_data_text.setText("数据加载失败");
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Stops the spinner and redraws from shopList once the outcome callback has
                    // run.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }
            }).execute(getActivity());
            } else {
            ((LinearLayoutManager) content_rv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            swipeRefreshLayout.setRefreshing(true);
            new ShopListAsyGet(BaseApplication.spUtils.getString("uid", "-1"), BaseApplication.spUtils.getString("jingdu", ""),
                    BaseApplication.spUtils.getString("weidu", ""), type, GetParamsUtils.getParams().split(",")[0], "", 1, new AsyCallBack<ShopListBean>() {
                @Override
                public void onSuccess(String toast, int type, ShopListBean favorableBean) throws Exception {
                    super.onSuccess(toast, type, favorableBean);
                    if(favorableBean.getCode()==200){
                        if(content_rv.getVisibility()==View.GONE){
                            content_rv.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);
                        }
                        shopList.clear();
                        shopList.addAll(favorableBean.getData());
                        if(favorableBean.getCurrent_page()<favorableBean.getTotal_page()){
                            isCanLoad = true;
                            isHaveNext = true;
                            page=1;
                        }else{
                            isHaveNext = false;
                        }
                    }else{
                        content_rv.setVisibility(View.GONE);
                        layout_null.setVisibility(View.VISIBLE);
                        no_data_text.setText(getString(R.string.coupons_text_null));
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    content_rv.setVisibility(View.GONE);
                    layout_null.setVisibility(View.VISIBLE);
                    no_data_text.setText("数据加载失败");
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }
            }).execute(getActivity());
        }
        }else {
            swipeRefreshLayout.setRefreshing(true);
            new ShopListAsyGet(BaseApplication.spUtils.getString("uid", "-1"), BaseApplication.spUtils.getString("jingdu", ""),
                    BaseApplication.spUtils.getString("weidu", ""), type, GetParamsUtils.getParams().split(",")[0], "", 1, new AsyCallBack<ShopListBean>() {
                @Override
                public void onSuccess(String toast, int type, ShopListBean favorableBean) throws Exception {
                    super.onSuccess(toast, type, favorableBean);
                    if(favorableBean.getCode()==200){
                        if(content_rv.getVisibility()==View.GONE){
                            content_rv.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);
                        }
                        shopList.clear();
                        shopList.addAll(favorableBean.getData());
                        if(favorableBean.getCurrent_page()<favorableBean.getTotal_page()){
                            isCanLoad = true;
                            isHaveNext = true;
                            page=1;
                        }else{
                            isHaveNext = false;
                        }
                    }else{
                        content_rv.setVisibility(View.GONE);
                        layout_null.setVisibility(View.VISIBLE);
                        no_data_text.setText(getString(R.string.coupons_text_null));
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    content_rv.setVisibility(View.GONE);
                    layout_null.setVisibility(View.VISIBLE);
                    no_data_text.setText("数据加载失败");
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }
            }).execute(getActivity());
        }
    }

    /**
     * Appends the next page. page is pre-incremented, so with page 1 this asks for page 2; a
     * failed request steps it back so that the next scroll asks for the same page again.
     */
    private void initMoreData(String type,String keyWords) {
        // The pull-to-refresh spinner also serves as the indicator for paging.
        swipeRefreshLayout.setRefreshing(true);
        new ShopListAsyGet(BaseApplication.spUtils.getString("uid", "-1"), BaseApplication.spUtils.getString("jingdu", ""),
                BaseApplication.spUtils.getString("weidu", ""), type, GetParamsUtils.getParams().split(",")[0], keyWords, ++page, new AsyCallBack<ShopListBean>() {
            @Override
            public void onSuccess(String toast, int type, ShopListBean favorableBean) throws Exception {
                super.onSuccess(toast, type, favorableBean);
                // isCanLoad is re-enabled on code 200 and on a failed request. After another code,
                // no more pages load until a refresh resets the flags.
                if (favorableBean.getCode() == 200) {
                    isCanLoad = true;
                    isHaveNext = favorableBean.getCurrent_page() < favorableBean.getTotal_page() ? true : false;
                    shopList.addAll(favorableBean.getData());
                } else {
                    isHaveNext = false;
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                page--;
                isCanLoad = true;
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                swipeRefreshLayout.setRefreshing(false);
                // The new items sit at the end of shopList, and a full notify redraws them.
                adapter.notifyDataSetChanged();
            }
        }).execute(getActivity());
    }

    /**
     * Runs a page-1 search with type "0" whatever this fragment's type argument is, and stores the
     * term so that refresh and paging repeat it.
     */
    public void initSearchData(String keyWords) {
            this.keyWords = keyWords;
            swipeRefreshLayout.setRefreshing(true);
            new ShopListAsyGet(BaseApplication.spUtils.getString("uid", "-1"), BaseApplication.spUtils.getString("jingdu", ""),
                    BaseApplication.spUtils.getString("weidu", ""), "0", GetParamsUtils.getParams().split(",")[0], keyWords, 1, new AsyCallBack<ShopListBean>() {
                @Override
                public void onSuccess(String toast, int type, ShopListBean favorableBean) throws Exception {
                    super.onSuccess(toast, type, favorableBean);
                    if (favorableBean.getCode() == 200) {
                        if (content_rv.getVisibility() == View.GONE) {
                            content_rv.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);
                        }
                        // The flags are set the same way as in initData before the list is
                        // replaced.
                        if (favorableBean.getCurrent_page() < favorableBean.getTotal_page()) {
                            isCanLoad = true;
                            isHaveNext = true;
                            page = 1;
                        } else {
                            isHaveNext = false;
                        }
                        shopList.clear();
                        shopList.addAll(favorableBean.getData());
                    } else {
                    // No results turns off paging completely until a later good page-1 response
                    // sets the flags again. shopList is left as it was but hidden.
                    ticket.clear();
                    isHaveNext = false;
                    isCanLoad = false;
                    content_rv.setVisibility(View.GONE);
                    layout_null.setVisibility(View.VISIBLE);
                    no_data_text.setText("无搜索结果");
                    Toast.makeText(getActivity(), "无搜索结果！", Toast.LENGTH_SHORT).show();

                }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // A failed search leaves keyWords and the paging flags unchanged and shows
                    // both the empty layout and a toast.
                    content_rv.setVisibility(View.GONE);
                    layout_null.setVisibility(View.VISIBLE);
                    no_data_text.setText("数据加载失败");
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();

                }
            }).execute(getActivity());
    }

    /**
     * Keeps one listener; a later call replaces it.
     */
    public void setOnDeleteSearchListener(CallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onRefresh() {
        // An empty keyWords means no search is active, so the refresh reloads the list for the
        // fragment's own type.
        if(keyWords.equals("")){
            initData(getArguments().getString("type"));
        }else {
            initSearchData(keyWords);
        }
    }

    public void start(){
        isBegin = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isBegin = true;
    }

    /**
     * Listener with a single boolean flag, registered through setOnDeleteSearchListener.
     */
    public interface CallBack {
        void deleteSearchText(boolean deleteText);
    }
}
