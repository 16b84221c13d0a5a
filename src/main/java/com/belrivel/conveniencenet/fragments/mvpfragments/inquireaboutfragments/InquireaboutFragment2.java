/*
 * Shows phone-inquiry results as a RecyclerView of titles and asks for further pages as the user
 * scrolls down. The presenter is started in doBusiness and rows arrive through showSearchResult,
 * addDatas or searchEmpty; tapping a row passes its position to mPresenter.callPhone, and
 * startCall opens a dialog of a company's numbers to dial. The isCanLoad flag allows one next-page
 * request at a time: onScrolled clears it when it asks for a page, and each delivered list sets it
 * again. While shown, the page sets its own toolbar title and clears the options menu, and on
 * pause it hides the host's search view.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.inquireaboutfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutData;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutData2;
import com.belrivel.conveniencenet.contracts.InquireAboutContracts;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * inquireabout的第二个界面,查询页面
 */

public class InquireaboutFragment2 extends BaseFragment
        implements InquireAboutContracts.View2 {


    public static final String INQUIREABOUT_SEARCH = "INQUIREABOUT_SEARCH";
    private BaseActivity activity;
    private InquireAboutContracts.Presenter2 mPresenter;
    private RecyclerView view;
    /**
     * Gate for next-page requests: true lets the next downward scroll past the three-quarter mark
     * ask for a page; only showSearchResult and addDatas set it back to true.
     */
    private boolean isCanLoad = true;
    private boolean isHas = true;
    private String keyword;
    private InquireAboutAdapter2 adapter;

    /**
     * The host is cast to BaseActivity unconditionally; any other host type throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    public static InquireaboutFragment2 newInstance() {
        Bundle arguments = new Bundle();
        InquireaboutFragment2 fragment = new InquireaboutFragment2();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        adapter = new InquireAboutAdapter2(new ArrayList<InquireAboutData>(0));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes every item added before this point, so no menu items show
        // while this page is up.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_inquireabout2;
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前界面给toolbar自定义标题
        activity.setTitle("电话查询");
    }

    @Override
    public void onPause() {
        super.onPause();
        //当前界面移除toolbar上的searchView,并显示toolbar的标题
        View searchView = activity.getSearchView();
        searchView.findViewById(R.id.rl_search).setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        activity.showTitle();
    }

    @Override
    public void initViews(View view) {
        // Unlike the search page, the list is looked up by id inside the inflated layout.
        RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.rv_inquireabout2));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // onScrolled fires for each scroll step, so the isCanLoad gate is what keeps one pass over
        // the mark from sending many requests.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d(TAG, "--> onScrollStateChanged:" + "newState = " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isSlideToBottom(recyclerView)) {
                }

                if (isSlideToMiddle(recyclerView)) {
                    //如果当前是下滑,不要加载数据
                    if (dy < 0) {
                        return;

                    }

                    //如果能够加载数据
                    if (isCanLoad) {
                        // The flag is cleared right after, even when no request went out, and
                        // stays false until showSearchResult or addDatas delivers data;
                        // searchEmpty does not reset it.
                        mPresenter.loadNextPage("");
                    }
                    //禁止加载数据
                    isCanLoad = false;
                }

            }
        });
    }

    /**
     * 主要用于该滑动到中间位置的时候,在中间的位置加载数据
     */
    private boolean isSlideToMiddle(RecyclerView recyclerView) {
        // True once the bottom of the visible area reaches three quarters of the scroll range.
        // Example: extent 1000 and offset 2000 against range 4000 give 3000 >= 3000, so loading is
        // triggered; integer division rounds the threshold down.
        if (recyclerView != null) {
            return (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
            ) >= recyclerView.computeVerticalScrollRange() * 3 / 4;
        }
        return false;
    }


    private boolean isSlideToBottom(RecyclerView recyclerView) {
        // Same test against the full range, true only when the visible bottom reaches the end.
        if (recyclerView != null) {
            //判断是否滑动到底部
            return (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
            ) >= recyclerView.computeVerticalScrollRange();
        }
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {
        // The presenter starts here rather than on resume, so mPresenter must already be set by
        // setPresenter.
        mPresenter.start();
    }

    @Override
    public void showSearchResult(List<InquireAboutData> list) {

        // Any delivered list reopens next-page loading.
        if (!isCanLoad) {
            isCanLoad = true;
        }
        Log.d(getClass(), "-->showSearchResult() list = " + list.toString());
        adapter.replaceDatas(list);
    }

    @Override
    public void startCall(final List<String> phoneNumber, String companyName) {
        // Each number is shown in a row of item_phonenumbers through its tv_phonenumbers TextView;
        // tapping a row dials the number at that position via CallUtils.
        ArrayAdapter<String> phoneNumbersAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_phonenumbers, R.id.tv_phonenumbers, phoneNumber);
        ListView phoneNumbersView = new ListView(getActivity());
        phoneNumbersView.setAdapter(phoneNumbersAdapter);
        phoneNumbersView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallUtils.callPhone(getActivity(), phoneNumber.get(position));
            }
        });
        // The dialog is titled with the company name and has no buttons; it closes by the
        // platform's usual dismissal.
        new AlertDialog.Builder(getActivity())
                .setTitle(companyName)
                .setView(phoneNumbersView)
                .show();

    }

    @Override
    public void showShopDetails(String shopId) {
    }

    @Override
    public void backToLast() {
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            activity.showProgress();
        } else {
            activity.dismiss();
        }
    }

    @Override
    public void searchEmpty() {
        Toast.makeText(getActivity(), "未搜索到任何结果", Toast.LENGTH_SHORT).show();
        // Clears the list after the toast so results from an earlier search do not stay on screen.
        adapter.replaceDatas(new ArrayList<InquireAboutData>(0));
    }

    /**
     * 将分页加载的数据交给adapter,显示新的数据
     *
     * @param list 从数据源获取到的数据
     * @param isHave 是否还有剩余的数据
     */
    @Override
    public void addDatas(List<InquireAboutData> list, boolean isHave) {
        // adapter.addDatas replaces rather than appends, so earlier pages stay on screen only if
        // list already holds them.
        adapter.addDatas(list);
        isCanLoad = true;
    }

    @Override
    public void setSearchKeyword(String keyword) {
    }

    @Override
    public void setPresenter(InquireAboutContracts.Presenter2 presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Binds each result's title and passes clicks, by row position, to the presenter.
     */
    private class InquireAboutAdapter2 extends RecyclerView.Adapter<InquireAboutAdapter2.InquireAboutHolder2>
            implements View.OnClickListener {

        private List<InquireAboutData> list;

        public InquireAboutAdapter2(List<InquireAboutData> list) {
            this.list = list;
        }

        public void replaceDatas(List<InquireAboutData> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Behaves like replaceDatas: the given list replaces the current one and all rows redraw.
         */
        public void addDatas(List<InquireAboutData> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public InquireAboutHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is one view type only; every row uses item_inquireabout2.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_inquireabout2, null);
            ViewUtils.loadView(InquireaboutFragment2.this, itemView);
            return new InquireAboutHolder2(itemView);
        }

        @Override
        public void onBindViewHolder(InquireAboutHolder2 holder, int position) {
            // Expects the item's first child to be a RelativeLayout whose first child is the title
            // TextView; other layouts are left unbound. Each element is cast to InquireAboutData2
            // without a check.
            ViewGroup viewGroup = ((ViewGroup) holder.view);
            final View childAt = viewGroup.getChildAt(0);
            if (childAt instanceof RelativeLayout) {
                Log.d("*******************");
                RelativeLayout itemInquire2 = (RelativeLayout) childAt;
                TextView phoneNumber = (TextView) itemInquire2.getChildAt(0);
                phoneNumber.setText(((InquireAboutData2) list.get(position)).getTitle());
                // The tag holds the position at bind time as an Integer, which onClick unboxes for
                // the presenter.
                itemInquire2.setTag(position);
                itemInquire2.setOnClickListener(this);

            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder is unboxed back to the row position and passed to
            // the presenter's callPhone.
            int positon = (int) v.getTag();
            mPresenter.callPhone(positon);
        }


        /**
         * Keeps the inflated root so onBindViewHolder can reach its children.
         */
        class InquireAboutHolder2 extends RecyclerView.ViewHolder {

            View view;

            public InquireAboutHolder2(View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }
}
