/*
 * Shows a pull-to-refresh list of shops that offer free delivery, fetched with a GetFreeShipping
 * request, and lets the user search it, open a shop or call it. doBusiness and onRefresh call
 * loadDatas with an empty query, while the search button and the keyboard search action call
 * search with the trimmed text; a blank search box also reloads the full list. Both paths rebuild
 * the shared list field in place and pass it to the inner adapter, which binds each row and tags
 * its views with the shop id or the phone number. Row and button clicks come back through
 * widgetClick, which reads those tags to switch fragments in the host activity or to place a call.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.FreeShippingActivity;
import com.belrivel.conveniencenet.bean.indexbeans.FreeShippingDatas;
import com.belrivel.conveniencenet.data.model.FreeShippingData;
import com.belrivel.conveniencenet.internet.GetFreeShipping;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be attached to a FreeShippingActivity and created through newInstance, because onAttach
 * casts the activity and onCreate reads the title argument.
 */
public class FreeShippingFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener {
    private EditText etSearch;
    private SwipeRefreshLayout refreshLayout;
    private View loadError;
    private TextView tvLoadError;
    private FreeShippingAdapter adapter;
    private RecyclerView recyclerView;
    private FreeShippingActivity activity;
    /**
     * The adapter is built with this same list object, and both fetch callbacks clear and refill
     * it in place before passing it to replaceDatas, so the fragment and the adapter share one
     * list.
     */
    private List<FreeShippingDatas> list = new ArrayList<>();
    /**
     * Key under which newInstance stores the title string that onCreate reads back.
     */
    public static final String FREE_KEY = "FREE_KEY";

    public static FreeShippingFragment newInstance (String str){
        Bundle bundle = new Bundle();
        bundle.putString(FREE_KEY , str);
        FreeShippingFragment freeShippingFragment = new FreeShippingFragment();
        freeShippingFragment.setArguments(bundle);
        return freeShippingFragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept with its concrete type for setTitle and changeFragment; attaching to any other
        // activity throws ClassCastException.
        this.activity = ((FreeShippingActivity) activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the string passed to newInstance as the screen title; a fragment created without
        // those arguments gets a null bundle here and fails.
        activity.setTitle(getArguments().getString(FREE_KEY));
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_free_shipping;
    }

    @Override
    public void widgetClick(View v) {
        int key = v.getId();
        // In onBindViewHolder, rows are tagged with the shop id and call views with the phone
        // number, both as Strings; the search branch does not use the tag.
        String tag = (String) v.getTag();
        switch (key){
            case R.id.bn_search:
                ImmeUtils.hideImme(etSearch);
                // A blank or whitespace-only query is rejected. For example "  " trims to empty,
                // shows the toast, and setText("") then fires afterTextChanged, which reloads the
                // unfiltered list.
                if(etSearch.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    etSearch.setText("");
                }else {
                    search(etSearch.getText().toString().trim());
                }
                break;
            case R.id.rl_free_shipping:
                Log.d(TAG ,"--> 点击条目" + tag);
                // tag is the jid bound to this row in onBindViewHolder, passed on to the host
                // activity.
                activity.changeFragment(tag);
                break;
            // The call row and its button carry the same phone-number tag, so they share one
            // branch.
            case R.id.rl_free_shipping_call:
            case R.id.bn_free_shipping_call:
                Log.d(TAG ,"--> 呼叫 + " + tag);
                CallUtils.callPhone(getActivity() , tag);
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews(View view) {
        etSearch = (EditText) view.findViewById(R.id.et_simple_search);
        new EmojiUtils(etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled, with the same blank check as the
                // search button; returning false leaves the event to the editor's default
                // handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH ){
                    ImmeUtils.hideImme(v);
                    if(v.getText().toString().trim().equals("")){
                        Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        v.setText("");
                    }else {
                        search(etSearch.getText().toString().trim());
                    }
                }
                return false;
            }
        });
        //监听输入框中查找内容的变化
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whenever the box becomes blank, including after a blank search resets it, the
                // full list is requested again with an empty query.
                if (etSearch.getText().toString().trim().equals("")){
                    loadDatas(getActivity());
                }
            }
        });

        view.findViewById(R.id.bn_search).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_free_shipping);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_free_shipping);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the fragment's list object itself, so later in-place changes to list
        // are what it displays.
        adapter = new FreeShippingAdapter(list);
        recyclerView.setAdapter(adapter);

        //初始化加载错误view
        loadError = view.findViewById(R.id.load_error);
        tvLoadError = (TextView) view.findViewById(R.id.tv_loaderror);
        Log.d(TAG , "--> initViews() list = " + list.toString());
    }

    private void search(String sou) {
        // Shows the spinner at once; onEnd hides it when the request finishes, whether it
        // succeeded or failed.
        refreshLayout.setRefreshing(true);
        // getParams must return at least two comma-separated values, which become the second and
        // third request arguments; fewer parts would throw ArrayIndexOutOfBoundsException.
        String[] strings = GetParamsUtils.getParams().split(",");
        // Missing preferences fall back to uid "-1" and to the fixed jingdu and weidu strings
        // given here.
        GetFreeShipping getFreeShipping = new GetFreeShipping(BaseApplication.spUtils.getString("uid", "-1"),
                strings[0],
                strings[1],
                sou,
                BaseApplication.spUtils.getString ("jingdu" , "126.628364"),
                BaseApplication.spUtils.getString ("weidu" , "45.778142"),
                new AsyCallBack<FreeShippingData>() {
                    @Override
                    public void onSuccess(String toast, int type, FreeShippingData freeShippingData) throws Exception {
                        // On code 200 the rows are replaced by the matching shops, with jid and
                        // distance turned into strings. Any other code only shows the server
                        // message and keeps the current rows.
                        if(freeShippingData.getCode() == 200){
                            loadError.setVisibility(View.GONE);
                            list.clear();
                            List<FreeShippingData.ShopBean> shopBeanList = freeShippingData.getShop();
                            for (int i = 0; i < shopBeanList.size(); i++) {
                                list.add(new FreeShippingDatas(
                                        String.valueOf(shopBeanList.get(i).getJid()),
                                        shopBeanList.get(i).getHeadimg(),
                                        shopBeanList.get(i).getSname(),
                                        shopBeanList.get(i).getFree_description(),
                                        String.valueOf(shopBeanList.get(i).getDistance()),
                                        shopBeanList.get(i).getPhone()));
                            }
                            adapter.replaceDatas(list);
                        }else {
                            Toast.makeText(getActivity(), freeShippingData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // Unlike loadDatas, a failed search leaves the current rows and the error
                        // view as they were.
                        Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        refreshLayout.setRefreshing(false);
                    }
                });
        getFreeShipping.execute(getActivity());
    }

    @Override
    public void doBusiness(Context mContext) {
        // The call is posted to the view's message queue, so setRefreshing runs after the current
        // setup pass instead of during it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadDatas(mContext);
    }

    private void loadDatas(final Context mContext){
        String[] strings = GetParamsUtils.getParams().split(",");
        AsyCallBack<FreeShippingData> asyCallBack = new AsyCallBack<FreeShippingData>() {
            @Override
            public void onSuccess(String toast, int type, FreeShippingData freeShippingData) throws Exception {
                // Code 200 fills the list. Code -1 clears it and shows the no-data message. Any
                // other code only shows an unknown-error toast and leaves the rows as they are.
                if(freeShippingData.getCode() == 200){
                    loadError.setVisibility(View.GONE);
                    list.clear();
                    List<FreeShippingData.ShopBean> shopBeanList = freeShippingData.getShop();
                    for (int i = 0; i < shopBeanList.size(); i++) {
                        list.add(new FreeShippingDatas(
                                String.valueOf(shopBeanList.get(i).getJid()),
                                shopBeanList.get(i).getHeadimg(),
                                shopBeanList.get(i).getSname(),
                                shopBeanList.get(i).getFree_description(),
                                String.valueOf(shopBeanList.get(i).getDistance()),
                                shopBeanList.get(i).getPhone()));
                    }
                    adapter.replaceDatas(list);
                }
                else if(freeShippingData.getCode() == -1){
                    loadError.setVisibility(View.VISIBLE);
                    tvLoadError.setText("还没有免费送货的数据");
                    list.clear();
                    adapter.replaceDatas(list);
                }else {
                    Toast.makeText(mContext, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed request clears the rows and shows the error view; the spinner is
                // stopped here as well as in onEnd.
                loadError.setVisibility(View.VISIBLE);
                tvLoadError.setText("数据加载失败");
                list.clear();
                adapter.replaceDatas(list);
                refreshLayout.setRefreshing(false);
                Toast.makeText(mContext, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
            }
        };
        // Same request as search, with an empty query string in place of the search text.
        GetFreeShipping getFreeShipping = new GetFreeShipping(BaseApplication.spUtils.getString("uid", "-1"),
                strings[0],
                strings[1],
                "",
                BaseApplication.spUtils.getString ("jingdu" , "126.628364"),
                BaseApplication.spUtils.getString ("weidu" , "45.778142"),
                asyCallBack);
        getFreeShipping.execute(mContext);
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the unfiltered list even while a search term is still in the
        // box.
        loadDatas(getActivity());
    }

    private class FreeShippingAdapter extends RecyclerView.Adapter<FreeShippingAdapter.FreeShippingHolder> {
        private List<FreeShippingDatas> list;

        public FreeShippingAdapter(List<FreeShippingDatas> list) {
            this.list = list;
        }

        /**
         * Swaps the reference rather than copying, then redraws every row; the callers here pass
         * the fragment's own list, so in practice this is a full redraw.
         */
        public void replaceDatas(List<FreeShippingDatas> freeShippingDatas) {
            this.list = freeShippingDatas;
            Log.d(TAG , "--> replaceDatas() list = " + this.list.toString());
            notifyDataSetChanged();
        }


        @Override
        public FreeShippingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the RecyclerView does not apply the layout params
            // declared on the item's root.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_free_shipping, null);
            ViewUtils.loadView(FreeShippingFragment.this ,view);
            return new FreeShippingHolder(view);
        }

        @Override
        public void onBindViewHolder(FreeShippingHolder holder, int position) {
            Log.d(TAG, "--> FreeShippingAdapter.onBindViewHoler()");
            Log.d(TAG + "-->" + list.get(position).toString());
            View view = holder.view;

            // Expects the item root to be a LinearLayout whose first child is the RelativeLayout
            // that holds all the row widgets.
            RelativeLayout rootView = (RelativeLayout) ((LinearLayout)view).getChildAt(0);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.sdv_free_shipping);
            // The last URL bound to this recycled ImageView is kept as a tag, and the placeholder
            // is set only when the new URL differs, so rebinding the same shop does not flash the
            // default image.
            String imgurl = (String) imageView.getTag(R.id.imageloader_uri);

            // The shop's image path is appended to the fixed host to form the URL.
            String url = "http://www.shop-service.example/" + list.get(position).getImgUrl();
            if(!url.equals(imgurl)){
                imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_defaultimg));
            }
            imageView.setTag(R.id.imageloader_uri ,url);

            GlideLoader.getInstance().get(getActivity(), "http://www.shop-service.example/" + list.get(position).getImgUrl(), imageView, ImageView.ScaleType.CENTER_CROP);
            ((TextView) rootView.findViewById(R.id.tv_free_shipping_name)).setText(list.get(position).getName());
            ((TextView) rootView.findViewById(R.id.tv_free_shipping_shipping)).setText(list.get(position).getShipping());
            ((TextView) rootView.findViewById(R.id.tv_free_shipping_distance)).setText(list.get(position).getDistance() + "米");
            // Clicks on the button, on the call row and on the whole row all go to widgetClick,
            // which tells them apart by view id and reads the tag set next to each listener.
            rootView.findViewById(R.id.bn_free_shipping_call).setOnClickListener(FreeShippingFragment.this);
            rootView.findViewById(R.id.bn_free_shipping_call).setTag(list.get(position).getPhoneNumber());
            rootView.findViewById(R.id.rl_free_shipping_call).setOnClickListener(FreeShippingFragment.this);
            rootView.findViewById(R.id.rl_free_shipping_call).setTag(list.get(position).getPhoneNumber());
            rootView.setOnClickListener(FreeShippingFragment.this);
            rootView.setTag(list.get(position).getJid());
        }

        @Override
        public int getItemCount() {
            int size = list.size();
            Log.d(TAG ,  "--> FreeShippingAdapter list = " + list.toString());
            return size;
        }

        class FreeShippingHolder extends RecyclerView.ViewHolder {

            /**
             * Keeps the item root so onBindViewHolder can walk down to its child views.
             */
            View view;
            public FreeShippingHolder(View itemView) {
                super(itemView);
                this.view = itemView;
            }
        }
    }
}
