/*
 * Runs a keyword search from the search bar and shows the mixed results in one RecyclerView.
 * search() sends the query along with the stored uid and the weidu and jingdu strings. It flattens
 * the response's six result groups into the shared list of SearchSource items and hands that list
 * to a new IndexSearchAdapter, which picks a layout and a binding for each item type. Bound views
 * carry their data in view tags, and widgetClick reads those tags to open store or detail screens,
 * place calls, follow shops or claim tickets, then edits the same list and notifies the adapter.
 * Back presses pop any fragment and re-run the current query, and curPosition carries a scroll
 * position across that re-run.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.searchbeans.SearchIndex1;
import com.belrivel.conveniencenet.bean.searchbeans.SearchIndex2;
import com.belrivel.conveniencenet.bean.searchbeans.SearchIndex3;
import com.belrivel.conveniencenet.bean.searchbeans.SearchIndex4;
import com.belrivel.conveniencenet.bean.searchbeans.SearchIndex5;
import com.belrivel.conveniencenet.bean.searchbeans.SearchIndex6;
import com.belrivel.conveniencenet.bean.searchbeans.SearchSource;
import com.belrivel.conveniencenet.data.model.IndexSearchData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.ImageDataBean;
import com.belrivel.conveniencenet.fragments.simplefragments.FreeShippingDetailsFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.ShowImageFragment;
import com.belrivel.conveniencenet.internet.GetIndexSearch;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.internet.GetToGetTicket;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.MyTextUtils;
import com.belrivel.conveniencenet.utils.UIUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows pass the activity itself as their click listener, and widgetClick switches on the clicked
 * view's id. Search results, adapters and the scroll position to restore are all kept as fields of
 * this one instance.
 */
public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private EditText etSearch;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rvSearch;
    /**
     * Flattened search results in display order. The adapter is given this same instance, so edits
     * made by the click handlers appear once the adapter is notified. It is cleared and refilled
     * on each successful search.
     */
    private List<SearchSource> list = new ArrayList<>();
    /**
     * Replaced on every successful search. The ticket and attention handlers notify it after
     * editing list, so it must already exist before those clicks can happen.
     */
    private IndexSearchAdapter adapter;
    /**
     * Per-position collapsed state passed to ExpandableTextView when discount rows are bound; each
     * new IndexSearchAdapter replaces it.
     */
    private SparseBooleanArray sparseBooleanArray;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initViews(View view) {
        // searchView comes from the base class. It is made visible, but its rl_search child is
        // hidden, which leaves et_search as the query input.
        searchView.setVisibility(View.VISIBLE);
        searchView.findViewById(R.id.rl_search).setVisibility(View.GONE);
        // The field is read again by onNewIntent, onNavigationClick, onKeyDown and the menu
        // handler, so every re-search uses whatever text is currently typed.
        etSearch = (EditText) searchView.findViewById(R.id.et_search);
        new EmojiUtils(etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Both paths return false, so the
                // event is not reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ImmeUtils.hideImme(v);

                    // A blank or whitespace-only query is rejected here: the field is cleared and
                    // refocused, and search() is not called.
                    if (v.getText().toString().trim().equals("")) {
                        Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        v.setText("");
                        MyTextUtils.setFocus(v);
                        return false;
                    }
                    // The trimmed text is searched, so "  tea " is sent as "tea".
                    search(v.getText().toString().trim());
                }
                return false;
            }
        });
        dismissTitle();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_index_search);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is switched off. The spinner is driven only by search() through
        // setRefreshing, which is why onRefresh is left empty.
        refreshLayout.setEnabled(false);
        rvSearch = (RecyclerView) view.findViewById(R.id.rv_index_search);
        ViewUtils.initVerticalRecyclerView(rvSearch);
    }

    /**
     * Nothing is loaded on start; results appear only after the user submits a query.
     */
    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-runs the query already in the field when an existing instance receives a new intent,
        // so the screen refreshes its results instead of staying as it was.
        super.onNewIntent(intent);
        search(etSearch.getText().toString().trim());
    }

    @Override
    protected void onNavigationClick(View v) {
        super.onNavigationClick(v);

        // Guarded by the inherited isFinish flag. The pop and re-search run once, then the flag is
        // set to true; onKeyDown sets it back to false only when it finishes the activity.
        if (!isFinish) {

            // Popping first and then searching rebuilds the list underneath whatever fragment was
            // on top.
            getFragmentManager().popBackStack();
            search(etSearch.getText().toString().trim());
            isFinish = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With no fragment on the back stack the activity finishes;
        // otherwise the top entry is popped and the current query is re-run to rebuild the list.
        // Returning true stops the default back handling from also running. Other keys go to the
        // superclass.
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int count = getFragmentManager().getBackStackEntryCount();
            if (count == 0) {
                isFinish = false;
                finish();
            } else {
                getFragmentManager().popBackStack();
                search(etSearch.getText().toString().trim());
            }
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * Blank input only shows a toast. Otherwise the spinner starts and one GetIndexSearch request
     * runs: results are applied in onSuccess and the spinner stops in onEnd. Most callers trim
     * before calling. onOptionsItemSelected passes untrimmed text, but it has already rejected
     * blank input.
     */
    private void search(String content) {
        if (!"".equals(content)) {
            refreshLayout.setRefreshing(true);
            // getParams() must hold at least two comma-separated fields. The first is sent as host
            // and the second as version; fewer fields make the index throw
            // ArrayIndexOutOfBoundsException.
            String host = GetParamsUtils.getParams().split(",")[0];
            String version = GetParamsUtils.getParams().split(",")[1];
            String searchContent = content;
            // Logged-out users are sent as uid "-1", the same default that the click handlers
            // treat as not logged in. The weidu and jingdu strings fall back to empty.
            String userId = BaseApplication.spUtils.getString("uid", "-1");
            String weidu = BaseApplication.spUtils.getString("weidu", "");
            String jingdu = BaseApplication.spUtils.getString("jingdu", "");
            // execute(this) passes the activity to the helper, and the callbacks below touch
            // views, so they are written to run while this activity is alive.
            new GetIndexSearch(host, version, searchContent, userId, weidu, jingdu, new AsyCallBack<IndexSearchData>() {
                @Override
                public void onSuccess(String toast, int type, IndexSearchData indexSearchData) throws Exception {
                    super.onSuccess(toast, type, indexSearchData);
                    // Only code 200 replaces the results. Any other code leaves list and the
                    // current adapter exactly as they were.
                    if (indexSearchData.getCode() == 200) {
                        // Clearing first keeps results from piling up across searches; the same
                        // list object is refilled rather than replaced.
                        list.clear();
                        //商铺
                        List<IndexSearchData.ShopBean> shop = indexSearchData.getShop();
                        // Groups are appended in a fixed order: shop, windcar, alltype, action,
                        // ticket, freeto. That order is the on-screen order, and a null or empty
                        // group adds nothing.
                        if (shop != null && shop.size() > 0) {
                            for (int i = 0; i < shop.size(); i++) {
                                // Numeric ids are turned into strings here so the bound views can
                                // carry them as String tags. Those strings are what widgetClick
                                // later passes on as the jid extra.
                                list.add(new SearchIndex1(shop.get(i).getSname(), String.valueOf(shop.get(i).getJid()), shop.get(i).getPhone(), shop.get(i).getHeadimg(), shop.get(i).getAddress(), shop.get(i).getSold_num(), shop.get(i).getEvaluate_star(), shop.get(i).getEvaluate_num(), shop.get(i).getType_icon(), shop.get(i).getDistance()));
                            }
                        }
                        List<IndexSearchData.WindcarBean> windcar = indexSearchData.getWindcar();
                        if (windcar != null && windcar.size() > 0) {
                            for (int i = 0; i < windcar.size(); i++) {
                                IndexSearchData.WindcarBean windcarBean = windcar.get(i);
                                // The id and type are stringified here; the mobile number is kept
                                // as text for the call button's tag.
                                list.add(new SearchIndex2(String.valueOf(windcarBean.getId()), windcarBean.getTitle(), windcarBean.getCreate_time(), windcarBean.getIssue_name(), windcarBean.getImages(), String.valueOf(windcarBean.getType()), String.valueOf(windcarBean.getMobile())));
                            }
                        }
                        //分类信息
                        List<IndexSearchData.AlltypeBean> alltype = indexSearchData.getAlltype();
                        if (alltype != null && alltype.size() > 0) {
                            for (int i = 0; i < alltype.size(); i++) {
                                IndexSearchData.AlltypeBean alltypeBean = alltype.get(i);
                                list.add(new SearchIndex3(String.valueOf(alltypeBean.getId()), alltypeBean.getTitle(), alltypeBean.getCreate_time(), alltypeBean.getImages(), String.valueOf(alltypeBean.getType())));
                            }
                        }
                        //优惠
                        List<IndexSearchData.ActionBean> action = indexSearchData.getAction();
                        if (action != null && action.size() > 0) {
                            for (int i = 0; i < action.size(); i++) {
                                IndexSearchData.ActionBean actionBean = action.get(i);
                                // Server integer flags become booleans: is_attention 1 gives true,
                                // and anything else gives false. Both the full image list and the
                                // thumbnail list are kept, and binding prefers the thumbnails.
                                list.add(new SearchIndex4(String.valueOf(actionBean.getId()), actionBean.getContent(), actionBean.getCreate_time(), String.valueOf(actionBean.getJid()), actionBean.getHeadimg(), actionBean.getSname(), String.valueOf(actionBean.getTid()), actionBean.getIs_attention() == 1, actionBean.getActimgs(),actionBean.getActimgs_thumb()));
                            }
                        }
                        //优惠
                        List<IndexSearchData.TicketBean> ticket = indexSearchData.getTicket();
                        if (ticket != null && ticket.size() > 0) {
                            for (int i = 0; i < ticket.size(); i++) {
                                IndexSearchData.TicketBean ticketBean = ticket.get(i);
                                // The ticket flag is inverted: is_getticket 0 becomes true, which
                                // the receive handler reads as still claimable, while 1 becomes
                                // false and triggers the already-claimed toast. is_attention and
                                // is_own are true only for 1.
                                list.add(new SearchIndex5(ticketBean.getTname(), ticketBean.getMiaoshu(), String.valueOf(ticketBean.getLast_num()), String.valueOf(ticketBean.getJid()), String.valueOf(ticketBean.getTid()), ticketBean.getPhone(), String.valueOf(ticketBean.getDistance()), ticketBean.getImg(), ticketBean.getIs_attention() == 1, ticketBean.getIs_getticket() == 0, ticketBean.getIs_own() == 1));
                            }
                        }
                        List<IndexSearchData.FreetoBean> freeto = indexSearchData.getFreeto();
                        if (freeto != null && freeto.size() > 0) {
                            for (int i = 0; i < freeto.size(); i++) {
                                IndexSearchData.FreetoBean freetoBean = freeto.get(i);
                                list.add(new SearchIndex6(String.valueOf(freetoBean.getJid()), freetoBean.getHeadimg(), freetoBean.getSname(), freetoBean.getPhone(), freetoBean.getFree_description(),String.valueOf(freetoBean.getDistance())));
                            }
                        }
                        // The new adapter wraps the same list instance and also resets
                        // sparseBooleanArray. A saved scroll position is restored separately in
                        // onEnd through curPosition.
                        adapter = new IndexSearchAdapter(list);
                        rvSearch.setAdapter(adapter);
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    // A failed request changes no data; the spinner and the empty-result toast are
                    // handled in onEnd.
                    super.onFail(toast, type);

                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // curPosition is set by a free-shipping row click just before a store is
                    // opened. The next search to end scrolls back to that item at offset 0, then
                    // resets it to -1 so later searches don't jump.
                    if (curPosition != -1) {
                        ((LinearLayoutManager) rvSearch.getLayoutManager()).scrollToPositionWithOffset(curPosition, 0);
                        curPosition = -1;
                    }
                    refreshLayout.setRefreshing(false);

                    // A failed or non-200 request leaves the previous results in list, so this
                    // toast shows only when list was already empty, for example after a first
                    // search that failed.
                    if (list.size() <= 0)
                        Toast.makeText(SearchActivity.this, "未搜索到相应结果", Toast.LENGTH_SHORT).show();
                }
            }).execute(this);
        } else {
            Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter for the mixed result list. The item view type is SearchSource.getType(), and the
     * 0x2000-based codes choose both the layout in onCreateViewHolder and the SearchIndex cast in
     * onBindViewHolder.
     */
    private class IndexSearchAdapter extends RecyclerView.Adapter<IndexSearchAdapter.IndexSearchHolder> {
        /**
         * The same list object the activity holds, unless replaceDatas swaps it.
         */
        private List<SearchSource> list;

        public IndexSearchAdapter(List<SearchSource> list) {
            // Each construction replaces the activity's shared sparseBooleanArray, so every search
            // starts with fresh expand states. The size argument is only an initial capacity.
            sparseBooleanArray = new SparseBooleanArray(list.size());
            this.list = list;
        }

        /**
         * Points the adapter at another list and redraws every row; the activity's list field is
         * not changed by this.
         */
        public void replaceDatas(List<SearchSource> list) {
            this.list = list;
            Log.d(TAG + "--> " + list.toString());
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The type drives both the layout and the binding, so an item's type must be one of
            // the six codes handled below.
            return list.get(position).getType();
        }


        @Override
        public int getItemCount() {
            int size = list.size();
            return size;
        }

        @Override
        public IndexSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0x2000 + 3:
                    // Layouts are inflated with a null parent, so the inflater does not apply the
                    // XML root's layout params. Shop results (0x2000 + 3) and ticket results
                    // (0x2000 + 7) share the index_fourth layout.
                    view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.index_fourth, null);
                    break;
                case 0x2000 + 4:
                    view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_freeride, null);
                    break;
                case 0x2000 + 5:
                    view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_usedcar, null);
                    break;
                case 0x2000 + 6:
                    view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_discountlist, null);
                    break;
                case 0x2000 + 7:
                    view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.index_fourth, null);
                    break;
                case 0x2000 + 8:
                    // Free-shipping results, bound in the 0x2000 + 8 case, which expects this
                    // layout's root to be a LinearLayout.
                    view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_free_shipping, null);
                    break;
                default:
                    view = null;
                    Log.d(TAG + "--> default");
                    break;
            }
            ViewUtils.loadView(SearchActivity.this, view);
            return new IndexSearchHolder(view);
        }

        @Override
        public void onBindViewHolder(IndexSearchHolder holder, int position) {
            // The type is read again from the item so that the binding matches the layout built in
            // onCreateViewHolder. Each case casts to the SearchIndex class that search() created
            // for that group.
            int viewType = list.get(position).getType();
            Log.d(TAG + "--> onBindViewHolder");
            switch (viewType) {
                case 0x2000 + 3:
                    Log.d(TAG + "--> type1");
                    SearchIndex1 fourthData = (SearchIndex1) list.get(position);
                    ViewGroup view = (ViewGroup) holder.itemView;
                    // The shop row's ll_index container carries the jid string, so widgetClick can
                    // open StoreDetailActivity for that store.
                    View container = view.findViewById(R.id.ll_index);
                    container.setTag(fourthData.getJid());
                    container.setOnClickListener(SearchActivity.this);
                    // The head image path is appended to the image base URL. Concatenating the
                    // parsed Uri uses its string form, which for a plain path is the same text.
                    String imageURI = "http://www.image-host.example/" + Uri.parse(fourthData.getHeadimg());
                    ImageView image = (ImageView) view.findViewById(R.id.sdv_indexfourth);
                    // Guard against stale images in recycled rows. The URL last requested is kept
                    // under the imageloader_uri tag key. If the new URL differs, the placeholder
                    // is shown first, so the previous item's picture isn't visible while Glide
                    // loads; if it is the same URL, the current image stays.
                    String tag = (String) image.getTag(R.id.imageloader_uri);
                    String imageUrl = imageURI;
                    if (!imageUrl.equals(tag)) {
                        image.setImageDrawable(getResources().getDrawable(R.drawable.bg_defaultimg));
                    }
                    image.setTag(R.id.imageloader_uri, imageUrl);
                    GlideLoader.getInstance().get(SearchActivity.this, imageURI, image, ImageView.ScaleType.FIT_XY);

                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.shop_type);
                    simpleDraweeView.setImageURI(Uri.parse("http://www.image-host.example/" + fourthData.getType_icon()));

                    TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
                    shop_name.setText(fourthData.getsName());

                    ImageView evaluate_star = (ImageView) view.findViewById(R.id.evaluate_star);
                    // evaluate_star must be an integer string such as "4". A value like "4.5"
                    // makes Integer.parseInt throw NumberFormatException during binding.
                    UIUtils.setStart(Integer.parseInt(fourthData.getEvaluate_star()), SearchActivity.this, evaluate_star);

                    TextView evaluate_num = (TextView) view.findViewById(R.id.evaluate_num);
                    // Values are concatenated as returned: 12 gives "12人评分", and the sold count
                    // fills "月售…份".
                    evaluate_num.setText(fourthData.getEvaluate_num() + "人评分");

                    TextView sold_num = (TextView) view.findViewById(R.id.sold_num);
                    sold_num.setText("月售" + fourthData.getSold_num() + "份");

                    TextView tv_indexfourth_distance = (TextView) view.findViewById(R.id.tv_indexfourth_distance);
                    // Shop distance gets an "m" suffix; free-shipping rows use "米".
                    tv_indexfourth_distance.setText(fourthData.getDistance() + "m");

                    TextView address = (TextView) view.findViewById(R.id.address);
                    address.setText("地址:" + fourthData.getAddress());
                    break;
                case 0x2000 + 4:
                    Log.d(TAG + "--> type2");
                    SearchIndex2 freeRideData = (SearchIndex2) list.get(position);
                    // Freeride row. The item view's direct RelativeLayout children are walked, and
                    // each gets the click listener and an "id,classify" tag such as "42,11".
                    // widgetClick passes that tag on as SUBMIT_DETAILS_KEY.
                    if (holder.parentView instanceof ViewGroup) {
                        ViewGroup parentView = (ViewGroup) holder.parentView;
                        int childCount = parentView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            if (parentView.getChildAt(i) instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) parentView.getChildAt(i);
                                relativeLayout.setOnClickListener(SearchActivity.this);
                                relativeLayout.setTag(freeRideData.getId() + "," + freeRideData.getClassify());
                                int rowChildCount = relativeLayout.getChildCount();
                                for (int j = 0; j < rowChildCount; j++) {
                                    View child = relativeLayout.getChildAt(j);
                                    // Every ImageView in the row gets the same images path, with
                                    // the same stale-image guard as the shop row.
                                    if (child instanceof ImageView) {
                                        ImageView imageView = (ImageView) child;
                                        String tag1 = (String) imageView.getTag(R.id.imageloader_uri);
                                        String url1 = "http://www.image-host.example/" + freeRideData.getImages();
                                        if (!url1.equals(tag1)) {
                                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_defaultimg));
                                        }
                                        imageView.setTag(R.id.imageloader_uri, url1);
                                        GlideLoader.getInstance().get(SearchActivity.this, "http://www.image-host.example/" + freeRideData.getImages(), (ImageView) child, ImageView.ScaleType.CENTER_CROP);
                                    }
                                    // Button extends TextView, so the call button also reaches
                                    // this switch. Its id matches none of the cases, so its label
                                    // is left alone, and the Button branch below then handles it.
                                    if (child instanceof TextView) {
                                        TextView textView = (TextView) child;
                                        switch (textView.getId()) {
                                            case R.id.tv_freeride_nickname:
                                                textView.setText(freeRideData.getIssue_name());
                                                break;
                                            case R.id.tv_freeride_title:
                                                textView.setText(freeRideData.getTitle());
                                                break;
                                            case R.id.tv_freeride_time:
                                                textView.setText(freeRideData.getCreateTime());
                                                break;
                                        }
                                    }
                                    if (child instanceof Button) {
                                        child.setOnClickListener(SearchActivity.this);
                                        // This phone string is what the bn_freeride_call case in
                                        // widgetClick dials.
                                        child.setTag(String.valueOf(freeRideData.getMobile()));
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 0x2000 + 5:
                    Log.d(TAG + "--> type3");
                    // The used-car row looks its views up by id instead of walking children, and
                    // rl_usedcar gets the same "id,classify" tag format as the freeride row.
                    SearchIndex3 usedCarData = (SearchIndex3) list.get(position);
                    if (holder.parentView instanceof ViewGroup) {
                        ImageView imageView = (ImageView) holder.parentView.findViewById(R.id.sdv_suedcar);
                        String tag1 = (String) imageView.getTag(R.id.imageloader_uri);
                        String url1 = "http://www.image-host.example/" + usedCarData.getImages();
                        if (!url1.equals(tag1)) {
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_defaultimg));
                        }
                        imageView.setTag(R.id.imageloader_uri, url1);
                        GlideLoader.getInstance().get(SearchActivity.this, "http://www.image-host.example/" + usedCarData.getImages(), imageView, ImageView.ScaleType.CENTER_CROP);
                        ((TextView) holder.parentView.findViewById(R.id.tv_usedcar_title)).setText(usedCarData.getTitle());
                        ((TextView) holder.parentView.findViewById(R.id.tv_usedcar_time)).setText(usedCarData.getCreateTime());
                        holder.parentView.findViewById(R.id.rl_usedcar).setOnClickListener(SearchActivity.this);
                        holder.parentView.findViewById(R.id.rl_usedcar).setTag(usedCarData.getId() + "," + usedCarData.getClassify());
                    }
                    break;
                case 0x2000 + 6:
                    // Discount row. The binding walks from the item view to each child ViewGroup,
                    // then to each RelativeLayout inside it, then to that row's children, and
                    // binds each view by its class and id.
                    SearchIndex4 discountListData = (SearchIndex4) list.get(position);
                    ViewGroup parentView = (ViewGroup) holder.parentView;
                    int childCount = parentView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parentView.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            ViewGroup group = (ViewGroup) child;
                            for (int k = 0; k < group.getChildCount(); k++) {
                                View row = group.getChildAt(k);
                                if (row instanceof RelativeLayout) {
                                    RelativeLayout relativeLayout = (RelativeLayout) row;
                                    relativeLayout.setOnClickListener(SearchActivity.this);
                                    int rowChildCount = relativeLayout.getChildCount();
                                    for (int j = 0; j < rowChildCount; j++) {
                                        View item = relativeLayout.getChildAt(j);
                                        // The tid string must parse as an integer. It is parsed
                                        // again for every child of the row.
                                        int tid = Integer.parseInt(discountListData.getTid());
                                        if (item instanceof SimpleDraweeView) {
                                            ((SimpleDraweeView) item).setImageURI(Uri.parse("http://www.image-host.example/" + discountListData.getHeadimg()));
                                            // The tag has the form "tid,jid", for example "7,15".
                                            // widgetClick splits it on the comma and opens the
                                            // store at index 1, here "15". The title view gets the
                                            // same tag and listener.
                                            item.setTag(String.valueOf(tid) + "," + discountListData.getJid());
                                            item.setOnClickListener(SearchActivity.this);
                                        }

                                        if (item instanceof TextView) {

                                            switch (item.getId()) {
                                                case R.id.tv_discountlist_title:
                                                    ((TextView) item).setText(discountListData.getSname());
                                                    item.setTag(String.valueOf(tid) + "," + discountListData.getJid());
                                                    item.setOnClickListener(SearchActivity.this);
                                                    break;
                                                case R.id.tv_discount_time:
                                                    ((TextView) item).setText(discountListData.getCreateTime());
                                                    break;
                                                case R.id.bn_discountlist_attention:
                                                    item.setVisibility(viewType == -1 ? View.GONE : View.VISIBLE);
                                                    if (viewType != -1) {
                                                        Log.d(TAG + "--> isAttention = " + discountListData.isAttention());
                                                        // Selected means not yet followed: isAttention false
                                                        // gives a selected button showing "关注", and true
                                                        // gives an unselected button showing "已关注". The
                                                        // whole SearchIndex4 is the tag, so the click
                                                        // handler can read the jid and flip the state.
                                                        item.setSelected(!discountListData.isAttention());
                                                        ((TextView) item).setText(discountListData.isAttention() ? "已关注" : "关注");
                                                        item.setTag(list.get(position));
                                                        item.setOnClickListener(SearchActivity.this);
                                                    }
                                                    break;
                                            }
                                        }
                                        if (item instanceof ExpandableTextView) {
                                            ExpandableTextView expandableTextView = (ExpandableTextView) item;
                                            // Setting true before setText makes the library treat
                                            // the row as collapsed on every bind, which matches
                                            // the "全文" label set just below.
                                            sparseBooleanArray.put(position, true);
                                            final TextView textView = ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent));
                                            textView.setText("全文");
                                            expandableTextView.setText(discountListData.getContent(), sparseBooleanArray, position);

                                            // The "全文" label follows the visibility of the expand button inside the text view
                                            expandableTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                                @Override
                                                public void onGlobalLayout() {
                                                    expandableTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    // Runs once, on the next layout pass: while the expand button
                                                    // is GONE (text fits) the label is emptied and
                                                    // hidden; while it is VISIBLE the label keeps "收起"
                                                    // or "全文", defaulting to "全文" when empty.
                                                    int textChildCount = expandableTextView.getChildCount();
                                                    for (int i1 = 0; i1 < textChildCount; i1++) {
                                                        if (expandableTextView.getChildAt(i1) instanceof ImageButton) {
                                                            View childAt3 = expandableTextView.getChildAt(i1);
                                                            int imageVisibility = childAt3.getVisibility();
                                                            if (imageVisibility == View.GONE) {
                                                                ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent)).setText("");
                                                            }
                                                            if (imageVisibility == View.VISIBLE) {
                                                                TextView textView = ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent));
                                                                String shouqi = textView.getText().equals("") ? "全文" : textView.getText().toString();
                                                                textView.setText(shouqi);
                                                            }
                                                            ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent)).setVisibility(imageVisibility);
                                                        }
                                                    }
                                                }
                                            });

                                            // Same sync as the layout listener but once, before the
                                            // next draw; returning true lets the draw go ahead.
                                            expandableTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                @Override
                                                public boolean onPreDraw() {
                                                    expandableTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                                                    int textChildCount = expandableTextView.getChildCount();
                                                    for (int i1 = 0; i1 < textChildCount; i1++) {
                                                        if (expandableTextView.getChildAt(i1) instanceof ImageButton) {
                                                            View childAt3 = expandableTextView.getChildAt(i1);
                                                            int imageVisibility = childAt3.getVisibility();
                                                            if (imageVisibility == View.GONE) {
                                                                ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent)).setText("");
                                                            }
                                                            if (imageVisibility == View.VISIBLE) {
                                                                TextView textView = ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent));
                                                                String shouqi = textView.getText().equals("") ? "全文" : textView.getText().toString();
                                                                textView.setText(shouqi);
                                                            }
                                                            ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent)).setVisibility(imageVisibility);
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });

                                            // Keeps the label in step with user taps: expanded
                                            // shows "收起" and collapsed shows "全文".
                                            expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                                                @Override
                                                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                                                    ((TextView) holder.parentView.findViewById(R.id.tv_discountlist_allcontent)).setText(isExpanded ? "收起" : "全文");
                                                }
                                            });
                                        }
                                        if (item instanceof RecyclerView) {
                                            Log.d(TAG + "--> recycler");
                                            RecyclerView recyclerView = (RecyclerView) item;
                                            GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, 3);
                                            recyclerView.setLayoutManager(gridLayoutManager);
                                            DiscountPicListAdapter adapter;
                                            // Thumbnails are used when there are any, otherwise
                                            // the full images. position is the row's index in the
                                            // outer list and later goes into each picture's
                                            // ImageDataBean. The local adapter shadows the
                                            // activity field, which keeps pointing at the search
                                            // adapter.
                                            recyclerView.setAdapter(adapter = new DiscountPicListAdapter(discountListData.getListTrumb().size() > 0 ? discountListData.getListTrumb() : discountListData.getList(), position));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 0x2000 + 7:
                    // Ticket rows are bound by hiding the whole item view with GONE. The
                    // instanceof check skips any item of another class that carries this type.
                    if (list.get(position) instanceof SearchIndex5) {
                        SearchIndex5 discountData = (SearchIndex5) list.get(position);
                        ViewGroup view2 = (ViewGroup) holder.parentView;
                        view2.setVisibility(View.GONE);
                    }
                    break;
                case 0x2000 + 8:
                    // Free-shipping row. The item root must be a LinearLayout whose first child is
                    // a RelativeLayout; otherwise the casts throw ClassCastException.
                    View parentView1 = holder.parentView;
                    SearchIndex6 freeShipping = (SearchIndex6) list.get(position);
                    ViewGroup parentView2 = (LinearLayout) parentView1;
                    RelativeLayout layout = (RelativeLayout) parentView2.getChildAt(0);

                    // The image is loaded with the same stale-image guard used by the other rows.
                    ImageView imageView = (ImageView) layout.findViewById(R.id.sdv_free_shipping);
                    String tag1 = (String) imageView.getTag(R.id.imageloader_uri);
                    String url1 = "http://www.image-host.example/" + freeShipping.getHeadimg();
                    if (!url1.equals(tag1)) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_defaultimg));
                    }
                    imageView.setTag(R.id.imageloader_uri, url1);
                    GlideLoader.getInstance().get(SearchActivity.this, "http://www.image-host.example/" + freeShipping.getHeadimg(), imageView, ImageView.ScaleType.CENTER_CROP);
                    ((TextView) layout.findViewById(R.id.tv_free_shipping_name)).setText(freeShipping.getSname());
                    ((TextView) layout.findViewById(R.id.tv_free_shipping_shipping)).setText(freeShipping.getFreeDescription());
                    ((TextView) layout.findViewById(R.id.tv_free_shipping_distance)).setText(freeShipping.getDistance()+"米");
                    layout.findViewById(R.id.bn_free_shipping_call).setOnClickListener(SearchActivity.this);
                    // Both call views carry the phone number as their tag, and
                    // bn_free_shipping_call is dialed through widgetClick.
                    layout.findViewById(R.id.bn_free_shipping_call).setTag(freeShipping.getPhone());
                    layout.findViewById(R.id.rl_free_shipping_call).setOnClickListener(SearchActivity.this);
                    layout.findViewById(R.id.rl_free_shipping_call).setTag(freeShipping.getPhone());
                    layout.setOnClickListener(SearchActivity.this);
                    // The row's own tag is the jid. The rl_free_shipping case in widgetClick reads
                    // it as the store to open, after saving the scroll position.
                    layout.setTag(freeShipping.getJid());
                    break;
            }

        }

        class IndexSearchHolder extends RecyclerView.ViewHolder {
            View parentView;

            public IndexSearchHolder(View itemView) {
                super(itemView);
                // parentView is the same object as itemView; the binding code uses it for lookups
                // and casts.
                parentView = itemView;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses menu_freerude without its submit entry. Whatever items remain all lead to
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_freerude, menu);
        menu.removeItem(R.id.menu_submit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG + "--> 搜索");
        ImmeUtils.hideImme(etSearch);

        if (etSearch.getText().toString().trim().equals("")) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            etSearch.setTag("");
            MyTextUtils.setFocus(etSearch);
            return true;
        }
        search(etSearch.getText().toString());
        return true;

    }

    /**
     * Maps type code strings to display labels. Several codes share a label ("13" and "21" both
     * give 出售), and any other code gives an empty string. A null type would throw
     * NullPointerException in the string switch.
     */
    private String getTitle(String type) {
        String result = "";
        switch (type) {
            case "11":
                result = "车找人";
                break;
            case "12":
                result = "人找车";
                break;
            case "2":
                result = "二手车";
                break;
            case "13":
                result = "出售";
                break;
            case "14":
                result = "求购";
                break;
            case "15":
                result = "出租";
                break;
            case "16":
                result = "求租";
                break;
            case "17":
                result = "出兑";
                break;
            case "19":
                result = "求职";
                break;
            case "18":
                result = "招聘";
                break;
            case "20":
                result = "出租";
                break;
            case "21":
                result = "出售";
                break;
            case "22":
                result = "求购";
                break;
        }
        return result;
    }

    @Override
    public void widgetClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_index:
                Intent intent = new Intent(SearchActivity.this, StoreDetailActivity.class);
                intent.putExtra("jid", (String) v.getTag());
                startActivity(intent);
                break;
            case R.id.bn_indexfourth_attention:
                Log.d(TAG, ((Button) v).getText().toString());
                // The tag is a jid string compared with the stored "jid" preference. On a match a
                // toast is shown and nothing toggles.
                if (((String) v.getTag()).equals(BaseApplication.spUtils.getString("jid", "-1"))) {
                    Toast.makeText(SearchActivity.this, "不能关注自己的店铺", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The button is toggled optimistically before the request: selected shows "关注" and
                // unselected shows "已关注".
                v.setSelected(!v.isSelected());
                String init = v.isSelected() ? "关注" : "已关注";
                ((TextView) v).setText(init);

                String uid = BaseApplication.spUtils.getString("uid", "-1");
                if (uid.equals("-1")) {
                    Toast.makeText(SearchActivity.this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent jintent = new Intent(SearchActivity.this, LoginActivity.class);
                    Bundle jbundle = new Bundle();
                    jbundle.putSerializable("LOGIN_KEY", SearchActivity.this.getClass());
                    jbundle.putInt("INDEX_KEY", 0);
                    jintent.putExtras(jbundle);
                    startActivity(jintent);
                    break;
                }
                // On code 200, updateAttention flips the cached flags of every list item with this
                // jid. Any other code flips the button back.
                new GetToAttention((String) v.getTag(), uid, new AsyCallBack<SimpleData>() {
                    @Override
                    public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                        super.onSuccess(toast, type, simpleData);

                        if (simpleData.getCode() == 200) {
                            updateAttention((String) v.getTag());
                        } else {
                            v.setSelected(!v.isSelected());
                            String isInit = v.isSelected() ? "关注" : "已关注";
                            ((TextView) v).setText(isInit);
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Toast.makeText(SearchActivity.this, "关注失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                }).execute(SearchActivity.this);
                break;
            case R.id.bn_indexfourth_call:
            case R.id.bn_free_shipping_call:
            case R.id.bn_freeride_call:
                // All three call buttons carry a phone number string as their tag.
                CallUtils.callPhone(SearchActivity.this, (String) v.getTag());
                break;
            case R.id.bn_indexfourth_receive:
                Log.d(TAG, ((Button) v).getText().toString());
                // The tag is a SearchIndex5. isGetticket false means the ticket was already
                // claimed, since search() set the flag from is_getticket == 0.
                if (!((SearchIndex5) v.getTag()).isGetticket()) {
                    Toast.makeText(SearchActivity.this, "您已领取该优惠券，不能重复领取", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Switches optimistically to "已领取" (unselected). The switch is undone just below
                // if the ticket's jid equals the stored jid.
                v.setSelected(!v.isSelected());
                ((Button) v).setText(v.isSelected() ? "抢优惠" : "已领取");
                if (((SearchIndex5) v.getTag()).getJid().equals(BaseApplication.spUtils.getString("jid", "-1"))) {
                    Toast.makeText(SearchActivity.this, "不能领取自己的优惠券", Toast.LENGTH_SHORT).show();
                    v.setSelected(!v.isSelected());
                    ((Button) v).setText(v.isSelected() ? "抢优惠" : "已领取");
                    return;
                }
                String uid2 = BaseApplication.spUtils.getString("uid", "-1");
                if ("-1".equals(uid2)) {
                    Toast.makeText(SearchActivity.this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent hintent = new Intent(SearchActivity.this, LoginActivity.class);
                    Bundle hbundle = new Bundle();
                    hbundle.putSerializable("LOGIN_KEY", SearchActivity.this.getClass());
                    hbundle.putInt("INDEX_KEY", 0);
                    hintent.putExtras(hbundle);
                    startActivity(hintent);
                    return;
                }
                new GetToGetTicket(((SearchIndex5) v.getTag()).getTid(), uid2, new AsyCallBack<SimpleData>() {
                    @Override
                    public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                        super.onSuccess(toast, type, simpleData);
                        Log.d("onSuccess --> " + simpleData.toString());
                        if (simpleData.getCode() != 200) {
                            v.setSelected(!v.isSelected());
                            ((Button) v).setText(v.isSelected() ? "抢优惠" : "已领取");
                        } else {
                            // On success, every SearchIndex5 with the same tid loses one remaining
                            // ticket and is marked claimed. The tids are compared as integers, so
                            // "07" matches "7", and a count of "5" becomes "4". The whole adapter
                            // is redrawn.
                            for (SearchSource discountData : list) {
                                if (discountData instanceof SearchIndex5 && Integer.parseInt(((SearchIndex5) discountData).getTid()) == Integer.parseInt(((SearchIndex5) v.getTag()).getTid())) {
                                    int curLastNum = Integer.parseInt(((SearchIndex5) discountData).getLastNum());
                                    ((SearchIndex5) discountData).setLastNum(String.valueOf(curLastNum - 1));
                                    ((SearchIndex5) discountData).setGetticket(false);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Toast.makeText(SearchActivity.this, "领取失败，请检查网络", Toast.LENGTH_SHORT).show();
                        // A network failure restores the state from before the click.
                        v.setSelected(!v.isSelected());
                        ((Button) v).setText(v.isSelected() ? "抢优惠" : "已领取");
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                }).execute(SearchActivity.this);
                break;
            case R.id.rl_usedcar:
                Intent uintent = new Intent(SearchActivity.this, SubmitDetailsActivity.class);
                Bundle bundle1 = new Bundle();
                // The tag is the "id,classify" string set by the row binding.
                bundle1.putString("SUBMIT_DETAILS_KEY", (String) v.getTag());
                uintent.putExtras(bundle1);
                startActivity(uintent);
                break;
            case R.id.rl_inquireaboutt2:
                // The tag is read as a phone number and dialed directly.
                CallUtils.callPhone(SearchActivity.this, (String) v.getTag());
                break;
            case R.id.rl_item_freeride:
                Intent freeIntent = new Intent(SearchActivity.this, SubmitDetailsActivity.class);
                Bundle freeBundle = new Bundle();
                freeBundle.putString("SUBMIT_DETAILS_KEY", (String) v.getTag());
                freeIntent.putExtras(freeBundle);
                startActivity(freeIntent);
                break;
            case R.id.sdv_discountlist:
            case R.id.tv_discountlist_title:
                Log.d(TAG + "--> 进入详情");
                String tid1 = (String) v.getTag();
                Intent jintent = new Intent(SearchActivity.this, StoreDetailActivity.class);
                // Index 1 of the "tid,jid" tag is the jid.
                jintent.putExtra("jid", tid1.split(",")[1]);
                startActivity(jintent);
                break;
            case R.id.bn_discountlist_attention:
                Log.d(TAG, "--> 关注");
                String uid1 = BaseApplication.spUtils.getString("uid", "-1");
                // This path checks login before changing anything. Unlike the shop button, it
                // passes INDEX_KEY 2 to LoginActivity.
                if (uid1.equals("-1")) {
                    Toast.makeText(SearchActivity.this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(SearchActivity.this, LoginActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("INDEX_KEY", 2);
                    bundle2.putSerializable("LOGIN_KEY", SearchActivity.this.getClass());
                    intent1.putExtras(bundle2);
                    SearchActivity.this.startActivity(intent1);
                    break;
                }

                if (String.valueOf(((SearchIndex4) v.getTag()).getJid()).equals(BaseApplication.spUtils.getString("jid", "-1"))) {
                    Toast.makeText(SearchActivity.this, "不能关注自己的店铺", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the selection flips here. The label is set in onEnd from the final state,
                // so success, a rejected code and a network failure all end with matching text.
                v.setSelected(!v.isSelected());
                ((TextView) v).setText(v.isSelected() ? "关注" : "已关注");
                final SearchIndex4 discountData = (SearchIndex4) v.getTag();
                new GetToAttention(String.valueOf(discountData.getJid()), uid1, new AsyCallBack<SimpleData>() {
                    @Override
                    public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                        super.onSuccess(toast, type, simpleData);
                        if (simpleData.getCode() == 200) {
                            updateAttention(discountData.getJid());
                        } else {
                            // A non-200 code reverts the selection and shows the server's message.
                            v.setSelected(!v.isSelected());
                            Toast.makeText(SearchActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // A network failure reverts the selection; onEnd then rewrites the label
                        // to match.
                        v.setSelected(!v.isSelected());
                        Toast.makeText(SearchActivity.this, "关注失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        ((TextView) v).setText(v.isSelected() ? "关注" : "已关注");
                    }
                }).execute(SearchActivity.this);
                break;
            case R.id.sdv_discountlist_piclist:
                Log.d(TAG, "--> 查看大图");
                // The ImageDataBean holds the outer row position and the tapped picture's index,
                // both set in DiscountPicListAdapter.
                ImageDataBean imageDataBean = (ImageDataBean) v.getTag();
                showImage(imageDataBean);
                break;
            case R.id.rl_free_shipping:
                // Saves the first visible position so that the next search's onEnd can scroll back
                // to it.
                curPosition = ((LinearLayoutManager) rvSearch.getLayoutManager()).findFirstVisibleItemPosition();
                String fjid = (String) v.getTag();
                Intent fintent = new Intent(SearchActivity.this, StoreDetailActivity.class);
                fintent.putExtra("jid", fjid);
                startActivity(fintent);
                break;
        }
    }

    /**
     * Flips the attention flag on every SearchIndex4 and SearchIndex5 whose jid equals the
     * argument, and redraws each row that changed. Example: two discount posts from jid "15" at
     * positions 3 and 5 both flip and both rows rebind, so their buttons agree.
     */
    private void updateAttention(String jid) {
        for (SearchSource discountData : list) {
            if (discountData instanceof SearchIndex5 && ((SearchIndex5) discountData).getJid().equals(jid)) {
                ((SearchIndex5) discountData).setAttention(!((SearchIndex5) discountData).isAttention());
                // indexOf searches from the start, so the notified position is that of the first
                // element equal to this one.
                adapter.notifyItemChanged(list.indexOf(discountData));
                Log.d(TAG + "--> find1");
            }
            if (discountData instanceof SearchIndex4 && ((SearchIndex4) discountData).getJid().equals(jid)) {
                ((SearchIndex4) discountData).setAttention(!((SearchIndex4) discountData).isAttention());
                adapter.notifyItemChanged(list.indexOf(discountData));
                Log.d(TAG + "--> find2");
            }
        }
    }

    private FreeShippingDetailsFragment detailsFragment;
    /**
     * -1 means there is no position to restore; search()'s onEnd consumes it.
     */
    private int curPosition = -1;

    /**
     * group_position indexes the activity's list and must point at a SearchIndex4. The full and
     * thumbnail lists go to ShowImageFragment together with the tapped index. The size check
     * guards only against an empty list, not against a position left over from an earlier search.
     */
    private void showImage(ImageDataBean v) {
        if (list.size() > 0) {
            List<String> list = ((SearchIndex4) SearchActivity.this.list.get(v.getGroup_position())).getList();
            List<String> listTrumb = ((SearchIndex4) SearchActivity.this.list.get(v.getGroup_position())).getListTrumb();
            final ShowImageFragment showImageFragment = ShowImageFragment.newInstance(new ShowImageFragment.ShowImageData(v.getChild_position(),list,listTrumb));
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(showImageFragment, "showImage");
            // commitAllowingStateLoss commits even after the activity's state has been saved,
            // accepting that this transaction may be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Grid of one discount post's pictures. position is that post's index in the outer list, so a
     * tap can be traced back to it.
     */
    class DiscountPicListAdapter extends RecyclerView.Adapter<DiscountPicListAdapter.DiscountPicHolder> {
        private List<String> list;
        private int position;

        public void replaceData(List<String> list) {
            this.list = list;
            // Replaces the picture list and redraws all cells.
            notifyDataSetChanged();
        }

        public DiscountPicListAdapter(List<String> list, int position) {
            this.list = list;
            this.position = position;
        }

        @Override
        public DiscountPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_discountlist_piclist, null);
            ViewUtils.loadView(SearchActivity.this, view);
            return new DiscountPicHolder(view);
        }

        @Override
        public void onBindViewHolder(DiscountPicHolder holder, int position) {
            // Same stale-image guard as the outer rows.
            ImageView view1 = (ImageView) holder.parentView.findViewById(R.id.sdv_discountlist_piclist);
            String tag1 = (String) view1.getTag(R.id.imageloader_uri);
            String url2 = "http://www.image-host.example/" + list.get(position);
            if (!url2.equals(tag1)) {
                view1.setImageDrawable(getResources().getDrawable(R.drawable.bg_defaultimg));
            }
            view1.setTag(R.id.imageloader_uri, url2);
            GlideLoader.getInstance().get(SearchActivity.this, "http://www.image-host.example/" + list.get(position), view1, ImageView.ScaleType.CENTER_CROP);
            // Picture taps go to the sdv_discountlist_piclist case in widgetClick, which opens the
            // viewer.
            view1.setOnClickListener(SearchActivity.this);

            // The tag set without a key is a separate slot from the keyed imageloader_uri tag, so
            // storing the ImageDataBean here doesn't disturb the URL check. For the third picture
            // of row 4 it is built from 4 and 2.
            ImageDataBean value = new ImageDataBean(this.position, position);
            view1.setTag(value);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class DiscountPicHolder extends RecyclerView.ViewHolder {
            View parentView;

            public DiscountPicHolder(View itemView) {
                super(itemView);
                parentView = itemView;
            }
        }
    }
}
