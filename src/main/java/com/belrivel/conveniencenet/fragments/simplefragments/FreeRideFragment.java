/*
 * Shows one ride-sharing category as a pull-to-refresh list, with a subscribe toggle for that
 * category. A FreerideTransmit from the arguments gives the title, the category list and the index
 * of the current one. initDatas sends that category's aid, the current uid and two values from
 * GetParamsUtils to GetFreeRide, then fills the shared list, the subscribe button state and the
 * empty or error view. Row taps, the subscribe button and the call buttons all go to widgetClick.
 * A row tap or the publish action goes back to the host through ChangeFragment.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.indexbeans.transmit.FreerideTransmit;
import com.belrivel.conveniencenet.data.model.FreeRideData;
import com.belrivel.conveniencenet.data.model.FreeRideDatas;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.GetFreeRide;
import com.belrivel.conveniencenet.internet.GetOrder;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车顺风车
 */
public class FreeRideFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Serves as the log tag and also as the argument key that newInstance writes and onCreate
     * reads.
     */
    public static final String TAG = "FREERIDE";

    /**
     * Comes from the arguments; getType() is the index of the current category in getList(), and
     * getTitle() picks the item code in widgetClick.
     */
    private FreerideTransmit type;
    private boolean isSubscribe = false;
    /**
     * Holds the converted rows; after the first replaceDatas the adapter keeps this same list, so
     * clearing it also empties the adapter's data.
     */
    private List<FreeRideDatas> list = new ArrayList<>();

    private TextView tvSubscribeFront;
    private TextView tvSubscribeType;
    private TextView tvSubscribeBehind;
    private View bnSubsribe;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FreeRideAdapter adapter;

    private View loadError;
    private TextView tvLoadError;

    private BaseActivity activity;

    //回调
    private ChangeFragment<String> changeListener;

    private boolean isCreate = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Puts the transmit object in the arguments, so it is still there when the framework recreates
     * the fragment.
     */
    public static FreeRideFragment newInstance(FreerideTransmit freerideTransmit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, freerideTransmit);
        FreeRideFragment freeRideFragment = new FreeRideFragment();
        freeRideFragment.setArguments(bundle);
        return freeRideFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity that also implements ChangeFragment<String>; otherwise
        // these casts throw ClassCastException.
        this.activity = (BaseActivity) activity;
        this.changeListener = (ChangeFragment<String>) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // type and adapter are set only when arguments exist, which is why instances are built
        // through newInstance.
        if (bundle != null) {
            type = (FreerideTransmit) bundle.getSerializable(TAG);
            Log.d(type.toString());
            adapter = new FreeRideAdapter(new ArrayList<FreeRideDatas>(0));
            isCreate = true;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_free_ride;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bn_freeride_subsribe:
                Log.d(TAG, "订阅按钮");
                // A uid of "-1", the default when none is stored, sends the user to login instead
                // of toggling the subscription.
                final String uid = BaseApplication.spUtils.getString("uid", "-1");
                if ("-1".equals(uid)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the current activity's class under LOGIN_KEY in the login intent.
                    bundle.putSerializable("LOGIN_KEY", getActivity().getClass());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }
                // Toggles the button before the request. Selected then means unsubscribed, so the
                // request sends "0" on becoming selected and "1" on becoming unselected.
                v.setSelected(!v.isSelected());

                activity.showProgress();
                new GetOrder(uid, String.valueOf(type.getList().get(type.getType()).getAid()), v.isSelected() ? "0" : "1", new AsyCallBack<SimpleData>() {
                    @Override
                    public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                        super.onSuccess(toast, type, simpleData);
                        // Only code 200 keeps the new state; the toast reads the already-toggled
                        // state, so selected shows the cancelled message.
                        if (simpleData.getCode() == 200) {
                            Toast.makeText(getActivity(), v.isSelected()?"已取消订阅":"订阅成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Undoes the earlier toggle so the button matches the server again.
                            // onFail does the same.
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
                        // Runs after success or failure: hides the progress shown above and
                        // redraws the labels from the final selected state.
                        activity.dismiss();
                        initSubsribeView();
                    }
                }).execute(getActivity());
                break;
            case R.id.rl_item_freeride:
                Log.d(TAG, "点击条目");

                FreeRideDatas datas = (FreeRideDatas)v.getTag();

                // Item code: "11" when the category title is exactly "车找人", otherwise "12".
                String left1currentType = type.getTitle().equals("车找人")?"11":"12";

                // For a row with id 57 in the "车找人" category, the host receives "57,11".
                changeListener.changeFragment(datas.getId() + "," + left1currentType);
                break;
            case R.id.bn_freeride_call:
                Log.d(TAG, "拨打电话：" + (String)v.getTag());
                // The call button's tag is the phone number string that onBindViewHolder set.
                CallUtils.callPhone(getActivity(), (String)v.getTag());
                break;
        }
    }

    @Override
    public void initViews(View view) {
        //订阅状态
        tvSubscribeFront = (TextView) view.findViewById(R.id.tv_freeride_subscribe_front);
        tvSubscribeType = (TextView) view.findViewById(R.id.tv_freeride_subscribe_type);
        tvSubscribeBehind = (TextView) view.findViewById(R.id.tv_freeride_subscribe_behind);
        bnSubsribe = view.findViewById(R.id.bn_freeride_subsribe);

        bnSubsribe.setOnClickListener(FreeRideFragment.this);

        //刷新布局
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.srl_freeride);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        // Posted so the spinner starts after the layout is attached; the request's onEnd turns it
        // off.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        //列表
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_freeride);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //错误图标
        loadError = view.findViewById(R.id.load_error);
        tvLoadError = (TextView)view.findViewById(R.id.tv_loaderror);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only the category at index 0 loads by itself; other categories load when loadDatas is
        // called.
        if (type.getType() == 0) {
            initDatas();
        }
    }

    public void loadDatas() {
        initDatas();
    }

    /**
     * Selected state maps to the subscribe texts with the trailing label visible. Unselected maps
     * to the subscribed text, a hidden trailing label and a cancel button.
     */
    private void initSubsribeView() {
        tvSubscribeType.setText(type.getTitle());
        tvSubscribeFront.setText(bnSubsribe.isSelected()?getString(R.string.simple_subscribe):getString(R.string.freeride_subscribed));
        tvSubscribeBehind.setVisibility(bnSubsribe.isSelected()?View.VISIBLE:View.INVISIBLE);
        ((Button)bnSubsribe).setText(bnSubsribe.isSelected()?getString(R.string.simple_subscribe):getString(R.string.simple_cancel));
    }

    private void initDatas() {
        String params = GetParamsUtils.getParams();

        // getParams must return at least two comma-separated parts, or array[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] array = params.split(",");

        // Same aid lookup as the subscribe request; the final empty string is passed as is.
        new GetFreeRide(BaseApplication.spUtils.getString("uid", "-1"), array[0], array[1], String.valueOf(type.getList().get(type.getType()).getAid()), "", new AsyCallBack<FreeRideData>() {
            @Override
            public void onSuccess(String toast, int type, FreeRideData freeRideData) throws Exception {
                super.onSuccess(toast, type, freeRideData);
                if (freeRideData.getCode() == 200) {
                    loadError.setVisibility(View.GONE);
                    list.clear();
                    // A server flag of "1" clears the selection, which shows the subscribed state.
                    // Any other value, including null, selects it.
                    bnSubsribe.setSelected("1".equals(freeRideData.getIs_subscibe())?false:true);
                    initSubsribeView();

                    List<FreeRideData.DataBean> listTemp = freeRideData.getData();
                    FreeRideData.DataBean databean = null;
                    // Copies each bean into a FreeRideDatas; mobile and id are turned into strings
                    // for use as view tags.
                    int size = listTemp.size();
                    for (int i = 0; i < size; i++) {
                        databean = listTemp.get(i);
                        list.add(new FreeRideDatas(databean.getImages(), databean.getIssue_name(), databean.getTitle(), databean.getCreate_time(), String.valueOf(databean.getMobile()), String.valueOf(databean.getId())));
                    }
                    adapter.replaceDatas(list);
                } else if (freeRideData.getCode() == -1) {//没有数据
                    try {
                        bnSubsribe.setSelected("1".equals(freeRideData.getIs_subscibe())?false:true);
                    }catch (NullPointerException e) {
                        e.printStackTrace();
                        bnSubsribe.setSelected(true);
                    }finally {
                        initSubsribeView();
                    }
                    loadError.setVisibility(View.VISIBLE);
                    tvLoadError.setText("该类别下没有信息");
                    list.clear();
                    adapter.replaceDatas(list);
                    Snackbar.make(refreshLayout, "当前类别下没有数据", Snackbar.LENGTH_LONG).setAction("去发布", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "1" asks the host to switch to publishing, as the action label says.
                            changeListener.changeFragment("1");
                        }
                    }).show();
                } else {
                    Toast.makeText(getActivity(), freeRideData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Network failure leaves the previous rows in place and shows the error view over
                // them.
                loadError.setVisibility(View.VISIBLE);
                tvLoadError.setText("数据获取失败");
                Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Runs after success or failure, so the pull-to-refresh spinner always stops.
                refreshLayout.setRefreshing(false);
            }
        }).execute(getActivity());
    }

    @Override
    public void onRefresh() {
        initDatas();
    }



    /**
     * Binds each row by walking its view tree by view type rather than caching child views in the
     * holder.
     */
    private class FreeRideAdapter extends RecyclerView.Adapter<FreeRideAdapter.FreeRideHolder> {
        private List<FreeRideDatas> list;

        public FreeRideAdapter(List<FreeRideDatas> list) {
            this.list = list;
        }

        //刷新数据
        public void replaceDatas(List<FreeRideDatas> list) {
            // Replaces the reference rather than copying, then redraws every row.
            this.list = list;
            notifyDataSetChanged();
        }

        //创建viewholder
        @Override
        public FreeRideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without a parent, then passes the fragment and the row to
            // ViewUtils.loadView.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_freeride, null);
            ViewUtils.loadView(FreeRideFragment.this, view);
            return new FreeRideHolder(view);
        }

        //绑定ViewHolder
        @Override
        public void onBindViewHolder(FreeRideHolder holder, int position) {
            // Only direct RelativeLayout children of the row root get the click listener and the
            // row data as their tag, which widgetClick reads back.
            if (holder.view instanceof ViewGroup) {
                FreeRideDatas fd = list.get(position);

                ViewGroup rl = (ViewGroup)holder.view;
                int count = rl.getChildCount();

                for (int x = 0; x < count; x ++) {//遍历子布局
                    if (rl.getChildAt(x) instanceof RelativeLayout) {
                        //需要设置点击监听的布局
                        RelativeLayout rlDeep = (RelativeLayout)rl.getChildAt(x);
                        rlDeep.setOnClickListener(FreeRideFragment.this);

                        rlDeep.setTag(list.get(position));

                        //内部View
                        int deeps = rlDeep.getChildCount();

                        for (int y = 0; y < deeps; y ++) {
                            View childView = rlDeep.getChildAt(y);

                            //图片
                            if (childView instanceof ImageView) {
                                ImageView iv = (ImageView)childView;
                                String tag = (String)iv.getTag(R.id.imageloader_uri);

                                String uri = "http://www.freeride.example/" + fd.getPicUrl();

                                // A recycled row whose stored URI differs shows the placeholder
                                // first, so the previous row's image does not stay visible while
                                // the new one loads.
                                if (!uri.equals(tag)) {
                                    iv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_defaultimg));
                                }

                                iv.setTag(R.id.imageloader_uri, uri);

                                // The image address is a fixed base plus the row's picture path,
                                // loaded with centre cropping.
                                GlideLoader.getInstance().get(getActivity(), "http://www.freeride.example/" + fd.getPicUrl(), iv, ImageView.ScaleType.CENTER_CROP);
                            }

                            //TextView
                            if (childView instanceof TextView) {
                                // Button extends TextView, so a call button also passes through
                                // this switch; an id matching none of the three cases changes
                                // nothing.
                                TextView tv = (TextView)childView;
                                switch (tv.getId()) {
                                    case R.id.tv_freeride_nickname:
                                        tv.setText(fd.getNickname());
                                        break;
                                    case R.id.tv_freeride_title:
                                        tv.setText(fd.getTitle());
                                        break;
                                    case R.id.tv_freeride_time:
                                        tv.setText(fd.getTime());
                                        break;
                                }
                            }

                            //拨号按钮
                            if (childView instanceof Button) {
                                // Each call button shares the fragment's click handler and carries
                                // this row's phone number as its tag.
                                childView.setOnClickListener(FreeRideFragment.this);
                                childView.setTag(fd.getPhoneNumber());
                            }
                        }
                    }
                }
            }
        }

        //条目总数
        @Override
        public int getItemCount() {
            // Counts the list last passed to the constructor or to replaceDatas.
            return list.size();
        }

        //自定义ViewHolder
        class FreeRideHolder extends RecyclerView.ViewHolder {
            View view;

            /**
             * Keeps the root view, which onBindViewHolder walks on each bind.
             */
            public FreeRideHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }

    }
}
