/*
 * Runs a search screen inside a host activity that must be both a BaseActivity and a
 * ChangeFragment. The query box and type button belong to the activity's own search view: the
 * fragment wires them up on attach, shows that view on resume and hides it on pause. The
 * SearchSendDatas given to newInstance supplies a top-level type and a list of sub-types; the
 * chosen sub-type, the top-level type and the typed text go to the presenter's startSearch. The
 * presenter answers through loadSuccess, loadError and showLoading, and an inner RecyclerView
 * adapter draws the results with one layout per item type. Tapping a result asks the presenter to
 * open details, which comes back through showResultDetails.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.SubmitDetailsActivity;
import com.belrivel.conveniencenet.bean.searchbeans.SearchSendDatas;
import com.belrivel.conveniencenet.bean.searchbeans.SearchSource;
import com.belrivel.conveniencenet.bean.searchbeans.SimpleSearchFreeRide;
import com.belrivel.conveniencenet.bean.searchbeans.SimpleSearchSimple;
import com.belrivel.conveniencenet.contracts.SearchContracts;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.MyTextUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.SearchPopWindow;
import com.zcx.helper.glide.GlideLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements SearchContracts.View {
    /**
     * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
     */
    public static final String SEARCH_SEND_DATA = "SEARCH_SEND_DATA";
    private SearchContracts.Presenter presenter;
    private boolean isCallPhoen = false;
    private View bnPop;
    private BaseActivity activity;
    private ChangeFragment<String> activity1;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    /**
     * Same list object as searchSendData.getList(); init only uses its size to decide whether the
     * type button is worth showing.
     */
    private List<SearchSendDatas.SearchSend> spinnerData;
    private SearchPopWindow popWindow;
    /**
     * Its getType() is sent as the first argument of every startSearch call, next to the selected
     * searchType.
     */
    private SearchSendDatas searchSendData;
    private EditText etSearch;
    /**
     * Belongs to the host activity, not to this fragment's layout, so its visibility must be
     * restored in onPause or it would stay on screen after the fragment leaves.
     */
    private View searchView;
    /**
     * Selected sub-type. It is set from the first list entry in onCreate and replaced when a
     * pop-up row is picked. It stays null when the list is empty.
     */
    private String searchType;
    /**
     * Kept in a field so onDestroy can unregister the exact listener added in onAttach from the
     * activity-owned EditText.
     */
    private TextWatcher searchWatcher;

    /**
     * The data is stored as a Serializable argument so onCreate can read it back after the
     * fragment is created. The log line calls toString, so passing null throws here.
     */
    public static SearchFragment newInstance(SearchSendDatas searchSendDatas) {
        Bundle args = new Bundle();
        args.putSerializable(SEARCH_SEND_DATA, searchSendDatas);
        Log.d("SearchFragment --> searchSendDatas = " + searchSendDatas.toString());
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host activity extends BaseActivity and
        // implements ChangeFragment.
        this.activity = (BaseActivity) activity;
        activity1 = (ChangeFragment<String>) activity;
        searchView = this.activity.getSearchView();
        ViewUtils.loadView(this, searchView);
        // bnPop is looked up here because onCreate sets its text right away, and onAttach always
        // runs before onCreate.
        bnPop = searchView.findViewById(R.id.bn_spinner_search);
        bnPop.setOnClickListener(this);
        etSearch = (EditText) searchView.findViewById(R.id.et_search);
        new EmojiUtils(etSearch);
        etSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box empties the result list at once. Because onDestroy and the
                // pop-up selection both set the text to "", they clear results through this path
                // too.
                if (etSearch.getText().toString().length() == 0) {
                    List<SearchSource> list = new ArrayList<SearchSource>(0);
                    adapter.repleaceDatas(list);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard is hidden for every editor action, but only IME_ACTION_SEARCH
                // starts a search.
                ImmeUtils.hideImme(textView);
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Input that is blank after trimming, e.g. "   ", is rejected with a toast and
                    // the box is reset to empty. The untrimmed text is what gets sent otherwise.
                    if (textView.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        textView.setText("");
                    } else {
                        presenter.startSearch(searchSendData.getType(), searchType, etSearch.getText().toString());
                    }
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Serializable seri = getArguments().getSerializable(SEARCH_SEND_DATA);
        searchSendData = (SearchSendDatas) seri;
        spinnerData = searchSendData.getList();
        adapter = new SearchAdapter(new ArrayList<SearchSource>(0));
        popWindow = new SearchPopWindow(getActivity(), this);
        // With an empty list the button text is left as it is and searchType stays null.
        if (searchSendData.getList().size() > 0) {
            ((TextView) bnPop).setText(searchSendData.getList().get(0).getTitle());
            searchType = searchSendData.getList().get(0).getType();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so items left by the activity or other fragments do
        // not remain. The submit entry is then removed from the shared menu resource.
        menu.clear();
        inflater.inflate(R.menu.menu_freerude, menu);
        menu.removeItem(R.id.menu_submit);
    }

    /**
     * Any menu item selection is treated as a search request and reported as handled. Blank input
     * gets a toast and focus goes back to the search box instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG + "--> 搜索");
        if (etSearch.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            etSearch.setText("");
            MyTextUtils.setFocus(etSearch);
        } else {
            presenter.startSearch(searchSendData.getType(), searchType, etSearch.getText().toString());
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.setVisibility(View.VISIBLE);
        // Hides the activity title while the search view is shown; onPause reverses both steps.
        activity.dismissTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        searchView.setVisibility(View.GONE);
        activity.showTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the text to "" first fires the watcher one last time, which empties the adapter.
        // Only then is the watcher removed from the EditText, which outlives this fragment.
        etSearch.setText("");
        etSearch.removeTextChangedListener(searchWatcher);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_search;
    }

    /**
     * Handles clicks from the views this fragment registered itself on, telling them apart by view
     * id. Most cases read their data from the view tag set during binding.
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.bn_spinner_search:
                // The pop-up rows are rebuilt from the send data on every open, pairing each
                // entry's type as id with its title as label.
                List<SearchPopWindow.SearchPopData> list = new ArrayList<>();
                for (int i = 0; i < searchSendData.getList().size(); i++) {
                    list.add(new SearchPopWindow.SearchPopData(searchSendData.getList().get(i).getType(), searchSendData.getList().get(i).getTitle()));
                }
                popWindow.setDatas(list);
                // Drops the pop-up 20 pixels below the type button with no horizontal shift.
                popWindow.showAsDropDown(view, 0, 20);
                break;
            case R.id.tv_searchpop:
                SearchPopWindow.SearchPopData popData = (SearchPopWindow.SearchPopData) view.getTag();
                ((TextView) bnPop).setText(popData.getString());
                // Picking a new type clears the old results and the query text, so results from
                // one type are never shown under another.
                searchType = popData.getId();
                List<SearchSource> list1 = new ArrayList<SearchSource>(0);
                adapter.repleaceDatas(list1);
                etSearch.setText("");
                popWindow.dismiss();
                break;
            case R.id.rl_usedcar:
                // The tag holds String.valueOf(id) set in onBindViewHolder; it goes to the
                // presenter together with the current searchType.
                String detailsId = (String) view.getTag();
                presenter.openResultDetails(searchType, detailsId);
                break;
            case R.id.bn_freeride_call:
                isCallPhoen = true;
                // The tag holds the item's phone number, set on the call button during free-ride
                // binding.
                CallUtils.callPhone(getActivity(), (String) view.getTag());
                break;
            case R.id.rl_item_freeride:
                // Every RelativeLayout child of a free-ride row carries the same id tag, so
                // whichever one is tapped opens the same details.
                String detailsId2 = (String) view.getTag();
                presenter.openResultDetails(searchType, detailsId2);
                break;
        }
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_search);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        // The layout is used only to draw the loading spinner through showLoading, so
        // pull-to-refresh is turned off.
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search);
        ViewUtils.initVerticalRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        init();
    }

    @Override
    public void init() {
        /* 初始化搜索框 */
        if (spinnerData.size() > 1) {
            bnPop.setVisibility(View.VISIBLE);
        } else {
            bnPop.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadSuccess(List<SearchSource> list) {
        adapter.repleaceDatas(list);
    }

    @Override
    public void loadError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void attentionSuccess() {

    }

    @Override
    public void attentionError(String msg) {

    }

    @Override
    public void showPhone(String phoneNumber) {

    }

    @Override
    public void receiveSuccess() {

    }

    @Override
    public void receiveError(String msg) {

    }

    @Override
    public void showResultDetails(String type, String id) {
        // Details are passed as a single "id,type" string, e.g. id "42" and type "7" give "42,7",
        // under the SUBMIT_DETAILS_KEY extra.
        String data = id + "," + type;
        Intent intent = new Intent(getActivity(), SubmitDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SUBMIT_DETAILS_KEY", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showLoading(boolean isShow) {
        // Drives the disabled SwipeRefreshLayout purely as a progress indicator.
        refreshLayout.setRefreshing(isShow);
    }

    @Override
    public void setPresenter(SearchContracts.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows one list of SearchSource items whose getType() value picks both the row layout and the
     * binding branch.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {
        private List<SearchSource> list;

        public SearchAdapter(List<SearchSource> list) {
            this.list = list;
        }

        /**
         * Keeps the given list reference instead of copying it and redraws every row, so later
         * changes to that list show up after the next refresh.
         */
        public void repleaceDatas(List<SearchSource> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // The cases must match the values getItemViewType returns, which are the SearchSource
            // types handled in onBindViewHolder.
            switch (viewType) {
                // free ride item
                case 131073:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_freeride, null);
                    break;
                // used car item
                case 131074:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_usedcar, null);
                    break;
            }
            // Registers the fragment on the new row's views the same way onAttach does for the
            // search view.
            ViewUtils.loadView(SearchFragment.this, view);
            SearchHolder holder = new SearchHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchHolder holder, int position) {
            SearchSource searchSource = list.get(position);
            int type = searchSource.getType();
            SimpleSearchSimple simple = null;
            switch (type) {
                case 131074:
                    if (holder.parentView instanceof ViewGroup) {
                        // The cast relies on the type value: items of this type must be
                        // SimpleSearchSimple instances.
                        simple = (SimpleSearchSimple) searchSource;
                        ImageView imageView = (ImageView) holder.parentView.findViewById(R.id.sdv_suedcar);
                        // The image address is a fixed prefix joined with the item's relative
                        // image path, cropped to fill the view.
                        GlideLoader.getInstance().get(getActivity(), "http://www.img-host.example/" + simple.getImgUrl(), imageView, ImageView.ScaleType.CENTER_CROP);
                        ((TextView) holder.parentView.findViewById(R.id.tv_usedcar_title)).setText(simple.getTitle());
                        ((TextView) holder.parentView.findViewById(R.id.tv_usedcar_time)).setText(simple.getTime());
                        holder.parentView.findViewById(R.id.rl_usedcar).setOnClickListener(SearchFragment.this);
                        holder.parentView.findViewById(R.id.rl_usedcar).setTag(String.valueOf(simple.getId()));
                    }
                    break;
                case 131073:
                    if (holder.parentView instanceof ViewGroup) {
                        SimpleSearchFreeRide freeRide = (SimpleSearchFreeRide) searchSource;
                        ViewGroup parentView = (ViewGroup) holder.parentView;
                        // The free-ride row is bound by walking direct RelativeLayout children and
                        // their direct children, not by id lookups. Views nested any deeper are
                        // not reached.
                        int childCount = parentView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            if (parentView.getChildAt(i) instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) parentView.getChildAt(i);
                                // Each RelativeLayout gets the click listener and the item id tag,
                                // which widgetClick reads for rl_item_freeride.
                                relativeLayout.setOnClickListener(SearchFragment.this);
                                relativeLayout.setTag(String.valueOf(freeRide.getId()));
                                int childCount1 = relativeLayout.getChildCount();
                                for (int j = 0; j < childCount1; j++) {
                                    View childAt = relativeLayout.getChildAt(j);
                                    if (childAt instanceof ImageView) {
                                        ImageView imageView = (ImageView) childAt;
                                        // Every ImageView found at this depth gets the same
                                        // picture.
                                        GlideLoader.getInstance().get(getActivity(), "http://www.img-host.example/" + freeRide.getPicUrl(), imageView, ImageView.ScaleType.CENTER_CROP);
                                    }
                                    // A Button is also a TextView, so it passes this check too. It
                                    // only gets text if its id matches one of the cases below.
                                    if (childAt instanceof TextView) {
                                        TextView textView = (TextView) childAt;
                                        switch (textView.getId()) {
                                            case R.id.tv_freeride_nickname:
                                                textView.setText(freeRide.getNickname());
                                                break;
                                            case R.id.tv_freeride_title:
                                                textView.setText(freeRide.getTitle());
                                                break;
                                            case R.id.tv_freeride_time:
                                                textView.setText(freeRide.getTime());
                                                break;
                                        }
                                    }
                                    if (childAt instanceof Button) {
                                        childAt.setOnClickListener(SearchFragment.this);
                                        // The phone number tag is what widgetClick passes to
                                        // CallUtils for bn_freeride_call.
                                        childAt.setTag(freeRide.getPhoneNumber());
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The item's own type value doubles as the RecyclerView view type, so rows of
            // different kinds are never recycled into each other.
            return list.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class SearchHolder extends RecyclerView.ViewHolder {
            View parentView;

            public SearchHolder(View itemView) {
                super(itemView);
                parentView = itemView;
            }
        }
    }

    private class SpinnerAdapter extends ArrayAdapter<String> {

        private final int resource;
        private final int textViewResourceId;
        private final List<String> list;
        private final LayoutInflater inflater;

        public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
            super(context, resource, textViewResourceId, objects);
            this.resource = resource;
            this.textViewResourceId = textViewResourceId;
            this.list = objects;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view to reuse, and registers the fragment on
            // the new view.
            if (convertView == null) {
                convertView = inflater.inflate(resource, null);
                ViewUtils.loadView(SearchFragment.this, convertView);
            }
            TextView textView = (TextView) convertView.findViewById(textViewResourceId);
            // Every "1" character is stripped from the label, e.g. "Type1" shows as "Type".
            textView.setText(list.get(position).replace("1", ""));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            Log.d(TAG + "--> getDropDownView");
            if (convertView == null) {
                convertView = inflater.inflate(resource, null);
                ViewUtils.loadView(SearchFragment.this, convertView);
            }
            TextView textView = (TextView) convertView.findViewById(textViewResourceId);
            // Drop-down rows use the same layout and the same "1" stripping as the closed view.
            textView.setText(list.get(position).replace("1", ""));
            return convertView;
        }
    }
}
