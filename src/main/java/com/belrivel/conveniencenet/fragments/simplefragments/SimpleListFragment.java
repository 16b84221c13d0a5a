/*
 * Shows one column's post list with pull-to-refresh and a subscribe toggle, for a host activity
 * that must implement ChangeFragment and extend BaseActivity. newInstance packs the column list
 * and a "title,type" string; onCreate splits that string, and type is the index into the column
 * list whose aid every request uses. initDatas loads posts through GetSubmitInfo and sets
 * bnSubsribe's selected state from the server; widgetClick flips that state through GetOrder. Both
 * requests end in initSubsribeView, so the selected flag of bnSubsribe is the one shared state the
 * labels are drawn from, with selected meaning "not subscribed".
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.indexbeans.UsedCarData;
import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.SubmidInfoData;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.GetOrder;
import com.belrivel.conveniencenet.internet.GetSubmitInfo;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 适用于com.belrivel.conveniencenet.fragments.simplefragments包下
 */

public class SimpleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys are private, so newInstance is the only way to build a usable instance;
     * onCreate reads both keys without null checks.
     */
    private static final String SIMPLE_LIST_KEY = "SIMPLE_LIST_KEY";
    private static final String SIMPLE_SUBSCRIBE_KEY = "SIMPLE_SUBSCRIBE_KEY";
    public static final String SIMPLE_DETAILS_KEY = "SIMPLE_DETAILS_KEY";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<IndexColumnSecondData.TypeBean> data;
    //第几个栏目
    private String type;
    private String title;
    private View bnSubsribe;
    private TextView tvSubscribeFront;
    private TextView tvSubscribeType;
    private TextView tvSubscribeBehind;
    private SimpleListAdapter adapter;
    private View loadError;
    private TextView tvLoadError;

    public static SimpleListFragment newInstance(List<IndexColumnSecondData.TypeBean> typeBeen, String subscribe) {

        Bundle args = new Bundle();
        // The cast needs an ArrayList, since Bundle stores it as Serializable; any other List
        // implementation throws ClassCastException here.
        args.putSerializable(SIMPLE_LIST_KEY, (ArrayList<IndexColumnSecondData.TypeBean>) typeBeen);
        args.putString(SIMPLE_SUBSCRIBE_KEY, subscribe);
        SimpleListFragment fragment = new SimpleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_simple_list;
    }


    private ChangeFragment changeFragment;

    @Override
    public void onAttach(Activity activity) {
        // Checks run in order: a host without ChangeFragment gets the explicit ClassCastException,
        // and one that is not a BaseActivity fails on the cast two lines down.
        super.onAttach(activity);
        if (!(activity instanceof ChangeFragment)) {
            throw new ClassCastException("activity must implements changefragment!");
        }
        changeFragment = (ChangeFragment) activity;
        activity1 = (BaseActivity) activity;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // data is the full column list, not the posts; only the entry at index type is used, for
        // its aid.
        data = (ArrayList<IndexColumnSecondData.TypeBean>) arguments.getSerializable(SIMPLE_LIST_KEY);
        String subscribeTitle = arguments.getString(SIMPLE_SUBSCRIBE_KEY);
        Log.d(TAG + "--> type = " + subscribeTitle);
        // For example "二手车,2" gives title "二手车" and type "2", so later requests use
        // data.get(2).getAid(); a string with no comma makes split[1] throw and is rethrown below.
        String[] split = subscribeTitle.split(",");
        try {
            title = split[0];//这是显示的标题
            type = split[1];//栏目在列表中的序号，用来取出对应栏目的aid
        } catch (Exception e) {
            throw new RuntimeException("must take the data like ' 'type' + ',' + 'title' '!");
        }
    }

    private BaseActivity activity1;

//    获得fragment上控件的方法
    @Override
    public void initViews(View rootView) {
        // The three labels and the button are restyled together by initSubsribeView after every
        // request.
        tvSubscribeFront = (TextView) rootView.findViewById(R.id.tv_freeride_subscribe_front);
        tvSubscribeType = (TextView) rootView.findViewById(R.id.tv_freeride_subscribe_type);
        tvSubscribeBehind = (TextView) rootView.findViewById(R.id.tv_freeride_subscribe_behind);
        bnSubsribe = rootView.findViewById(R.id.bn_freeride_subsribe);
        bnSubsribe.setOnClickListener(this);
        //订阅论坛之类的controls
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_simple_list);
        ViewUtils.initVerticalRecyclerView(recyclerView);
        // Starts with an empty list so getItemCount works before the first response arrives.
        adapter = new SimpleListAdapter(new ArrayList<UsedCarData>(0));
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_simple_list);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        // A pull-to-refresh calls onRefresh, which repeats the same request as the initial load.
        refreshLayout.setOnRefreshListener(this);
        loadError = rootView.findViewById(R.id.load_error);
        tvLoadError = (TextView) rootView.findViewById(R.id.tv_loaderror);

    }

//    在这里加载数据
    @Override
    public void doBusiness(Context mContext) {
        //只有type为0的栏目在创建时直接加载数据
        if (type.equals("0")) {
            initDatas();
        }
    }

    /**
     * Other columns load only when this is called or when the user pulls to refresh.
     */
    public void loadDatas() {
        initDatas();
    }

//    请求论坛，订阅的点击事件
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bn_freeride_subsribe:
                Log.d(TAG, "订阅按钮");
                // "-1" is the default when no uid is stored, and it is taken to mean not logged
                // in.
                String uid = BaseApplication.spUtils.getString("uid", "-1");
                if (uid.equals("-1")) {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    Bundle bundle=new Bundle();
                    // Passes the current activity's class to LoginActivity under LOGIN_KEY.
                    bundle.putSerializable("LOGIN_KEY",getActivity().getClass());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }
                // The toggle happens before the request and is reverted in onSuccess (non-200) and
                // in onFail, so a failed call leaves the old state. After the flip, selected sends
                // "0" and shows the cancel toast, and unselected sends "1".
                v.setSelected(!v.isSelected() ? true : false);
                activity1.showProgress();
                new GetOrder(uid, String.valueOf(data.get(Integer.parseInt(type)).getAid()), v.isSelected() ? "0" : "1", new AsyCallBack<SimpleData>() {
                    @Override
                    public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                        super.onSuccess(toast, type, simpleData);
                        if (simpleData.getCode() == 200) {
                            Toast.makeText(getActivity(), v.isSelected() ? "已取消订阅" : "订阅成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            v.setSelected(!v.isSelected());
                            Toast.makeText(getActivity(), simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        v.setSelected(!v.isSelected());
                        Toast.makeText(getActivity(), "订阅失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        activity1.dismiss();
                        // onEnd follows both outcomes, so the labels match the final state,
                        // including any revert.
                        initSubsribeView();

                    }
                }).execute(getActivity());
                break;
            // Rows carry the tag "postId,aid" set in onBindViewHolder, for example "15,3", and
            // that string is handed to the host unchanged.
            case R.id.rl_usedcar:
                Log.d(TAG + "--> 点击了第" + v.getTag() + "条");
                changeFragment.changeFragment(v.getTag());
                break;
        }
    }

//    请求订阅/论坛的数据
    private void initDatas() {
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        // GetParamsUtils must return at least two comma-separated values, or params[1] throws
        // before any request is sent.
        String[] params = GetParamsUtils.getParams().split(",");
        refreshLayout.setRefreshing(true);
        new GetSubmitInfo(uid, params[0], params[1], String.valueOf(data.get(Integer.parseInt(type)).getAid()), "", new AsyCallBack<SubmidInfoData>() {
            @Override
            public void onSuccess(String toast, int type, SubmidInfoData submidInfoData) throws Exception {
                super.onSuccess(toast, type, submidInfoData);
                if (submidInfoData.getCode() == 200) {
                    loadError.setVisibility(View.GONE);
                    String is_subscibe = submidInfoData.getIs_subscibe();
                    // A server value of "1" clears selected, which initSubsribeView draws as
                    // subscribed; any other value, null included, draws as not subscribed.
                    bnSubsribe.setSelected("1".equals(is_subscibe) ? false : true);
                    List<SubmidInfoData.DataBean> data = submidInfoData.getData();
                    List<UsedCarData> usedCarDatas = new ArrayList<>();
                    // Each DataBean is flattened into a UsedCarData of image path, title, create
                    // time and id as a string, in the order given.
                    for (int i = 0, size = data.size(); i < size; i++) {
                        SubmidInfoData.DataBean dataBean = data.get(i);
                        usedCarDatas.add(new UsedCarData(dataBean.getImages(), dataBean.getTitle(), dataBean.getCreate_time(), String.valueOf(dataBean.getId())));
                    }
                    // Replaces the adapter's list reference instead of appending, so a refresh
                    // never duplicates rows.
                    adapter.repleaceData(usedCarDatas);

                } else {
                    loadError.setVisibility(View.VISIBLE);
                    tvLoadError.setText("当前类别下没有数据");
                    // Any non-200 code clears the list and shows the error view, and sets the
                    // button to the unsubscribed look.
                    adapter.repleaceData(new ArrayList<UsedCarData>(0));
                    bnSubsribe.setSelected(true);
                    // Code -1 is handled as "no posts yet": it still takes the subscription state
                    // from the server and offers an action that calls changeFragment with "1";
                    // other codes show the server message.
                    if (submidInfoData.getCode() == -1) {
                        bnSubsribe.setSelected("1".equals(submidInfoData.getIs_subscibe()) ? false : true);
                        Snackbar.make(refreshLayout, "当前类别下没有数据", Snackbar.LENGTH_LONG).setAction("去发布", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeFragment.changeFragment("1");
                            }
                        }).show();
                    } else {
                        Toast.makeText(getActivity(), submidInfoData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failure keeps the rows already shown and only shows the error view over them.
                loadError.setVisibility(View.VISIBLE);
                tvLoadError.setText("数据加载失败");
                Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Runs after success or failure, so the spinner started in initDatas is always
                // stopped here.
                refreshLayout.setRefreshing(false);
                initSubsribeView();
            }
        }).execute(getActivity());

    }


    @Override
    public void onRefresh() {
        initDatas();
    }


// 订阅的显示方式
    private void initSubsribeView() {
        // Drops the first run of digits and everything after it from the title, for example "拼车12"
        // shows "拼车".
        tvSubscribeType.setText(title.split("(\\d+)")[0]);
        // Selected shows the subscribe text and button label with the trailing label visible;
        // unselected shows the subscribed text and the cancel label.
        tvSubscribeFront.setText(bnSubsribe.isSelected() ? getString(R.string.simple_subscribe) : getString(R.string.freeride_subscribed));
        tvSubscribeBehind.setVisibility(!bnSubsribe.isSelected() ? View.INVISIBLE : View.VISIBLE);
        ((Button) bnSubsribe).setText(!bnSubsribe.isSelected() ? getString(R.string.simple_cancel) : getString(R.string.simple_subscribe));
    }

//    显示列表的适配器
    private class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.SimpleListHolder> {
        List<UsedCarData> list;

        public SimpleListAdapter(List<UsedCarData> datas) {
            list = datas;
        }

        /**
         * Keeps the given list object rather than copying it, then redraws every row.
         */
        public void repleaceData(List<UsedCarData> datas) {
            list = datas;
            notifyDataSetChanged();
        }

        @Override
        public SimpleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_usedcar, null);
            ViewUtils.loadView(SimpleListFragment.this, view);
            return new SimpleListHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleListHolder holder, int position) {
            // Row views that are not ViewGroups are left unbound.
            if (holder.view instanceof ViewGroup) {
                ImageView sdv = (ImageView) holder.view.findViewById(R.id.sdv_suedcar);
                String tag = (String) sdv.getTag(R.id.imageloader_uri);
                String url = "http://www.imagehost.example/" + list.get(position).getImgUrl();
                // The previous URL is kept as a view tag, so the placeholder is shown only when a
                // recycled row switches to a different image; rebinding the same URL leaves the
                // loaded picture in place.
                if (!url.equals(tag)) {
                    sdv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_defaultimg));
                }
                sdv.setTag(R.id.imageloader_uri, url);
                GlideLoader.getInstance().get(getActivity(), "http://www.imagehost.example/" + list.get(position).getImgUrl(), sdv, ImageView.ScaleType.CENTER_CROP);
                ((TextView) holder.view.findViewById(R.id.tv_usedcar_title)).setText(list.get(position).getTitle());
                ((TextView) holder.view.findViewById(R.id.tv_usedcar_time)).setText(list.get(position).getTime());
                // The fragment itself is the click listener; its rl_usedcar branch in widgetClick
                // reads the tag set on the next line.
                holder.view.findViewById(R.id.rl_usedcar).setOnClickListener(SimpleListFragment.this);
                holder.view.findViewById(R.id.rl_usedcar).setTag(list.get(position).getId() + "," + String.valueOf(data.get(Integer.parseInt(type)).getAid()));
            }
        }

        @Override
        public int getItemCount() {
            // Counts whatever list repleaceData last set.
            return list.size();
        }

        class SimpleListHolder extends RecyclerView.ViewHolder {
            View view;

            public SimpleListHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }

}
