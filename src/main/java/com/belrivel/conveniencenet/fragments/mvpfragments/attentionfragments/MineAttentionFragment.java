/*
 * Shows the stores the current user follows in a pull-to-refresh list, with keyword search and an
 * unfollow button on each row. A full reload (on resume, on pull-down, or when the search box is
 * emptied) sends GetAttention with an empty keyword and builds a new adapter over the shared data
 * list. A search sends the same request with the keyword and only refills that list, relying on an
 * adapter left by an earlier reload to redraw it. Row and button clicks come back through
 * widgetClick, which reads the row position from the view tag. Both request paths use views bound
 * in initViews.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.attentionfragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.AttentionBean;
import com.belrivel.conveniencenet.internet.GetAttention;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own text watcher, IME action listener and refresh listener, so every input
 * event lands in the methods below.
 */
public class MineAttentionFragment extends BaseFragment implements TextWatcher, TextView.OnEditorActionListener, SwipeRefreshLayout.OnRefreshListener {

    private EditText search;
    private RecyclerView recyclerView;
    private RelativeLayout layout;
    private RelativeLayout layout_null;
    private JudgeEditText judgeEditText;
    /**
     * One list object is shared by the adapter, both loaders and the unfollow handler. It is
     * cleared and refilled in place, so the adapter keeps pointing at it, and position tags index
     * into it.
     */
    private List<AttentionBean.DataBean> data = new ArrayList<>();
    /**
     * This is rebuilt on each successful full reload and stays null until the first one succeeds,
     * which is why search checks it before notifying.
     */
    private CommonAdapter<AttentionBean.DataBean> adapter;
    private SwipeRefreshLayout swipeLayout;
    private TextView no_data_text;

    @Override
    public int bindLayout() {
        return R.layout.fragment_attention_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again after returning from a store
        // detail screen.
        initData();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention_search:
                // The search runs only when isEmpty returns true. The label is passed to it along
                // with the field.
                if (judgeEditText.isEmpty(search, "查询内容")) {
                    ImmeUtils.hideImme(search);
                    search(judgeEditText.getString(search));
                }
                break;
            case R.id.rl_attention_item:
                Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                // The tag is the adapter position stored in convert, so it indexes the data list
                // as it was at the last bind.
                intent.putExtra("jid", String.valueOf(data.get((int) v.getTag()).getJid()));
                startActivity(intent);
                break;
            case R.id.btn_attention_quxiaoguanzhu:
                // The bean itself is captured, not the index, so the callback removes the same
                // object even if the list has been refilled while the request was pending.
                final AttentionBean.DataBean clickedBean = data.get((int) v.getTag());
                // This sends the store's jid and the stored uid, which falls back to "-1" when
                // none is saved.
                new GetToAttention(String.valueOf(clickedBean.getJid()), BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<SimpleData>() {
                    @Override
                    public void onSuccess(String s, int code, SimpleData data) throws Exception {
                        super.onSuccess(s, code, data);
                        // Only a response code of 200 removes the row. Any other code leaves the
                        // list as it is, with no message.
                        if (data.getCode() == 200) {
                            // The qualifier is needed because the callback parameter named data
                            // hides the field.
                            MineAttentionFragment.this.data.remove(clickedBean);
                            // A full notify rebinds every row, so the position tags shift down and
                            // stay in step with the shortened list.
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "取消关注成功！", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFail(String s, int code) throws Exception {
                        super.onFail(s, code);
                        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                }).execute(getActivity());
                break;
        }
    }

    @Override
    public void initViews(View rootView) {
        rootView.findViewById(R.id.tv_attention_search).setOnClickListener(this);
        search = (EditText) rootView.findViewById(R.id.et_attention_search);
        EmojiUtils emojiUtils = new EmojiUtils(search);
        layout_null = (RelativeLayout) rootView.findViewById(R.id.rl_attention_null);
        search.setOnEditorActionListener(this);
        search.addTextChangedListener(this);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_attention);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull-down gesture calls onRefresh, which does a full reload.
        swipeLayout.setOnRefreshListener(this);
        layout = (RelativeLayout) rootView.findViewById(R.id.rl_attention_search);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_mineattention);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        no_data_text = (TextView) rootView.findViewById(R.id.tv_no_data);
    }

    @Override
    public void doBusiness(Context mContext) {
        judgeEditText = new JudgeEditText(mContext);
    }

    private void initData() {
        // The spinner stays on until onEnd clears it.
        swipeLayout.setRefreshing(true);
        // An empty keyword asks for the whole followed list. Only the first comma-separated field
        // of the params string is sent.
        new GetAttention(BaseApplication.spUtils.getString("uid", "-1"), "", GetParamsUtils.getParams().split(",")[0], new AsyCallBack<AttentionBean>() {
            @Override
            public void onSuccess(String s, int code, final AttentionBean myAttentionBean) throws Exception {
                super.onSuccess(s, code, myAttentionBean);
                if (myAttentionBean.getCode() == 200) {
                    // A previous empty or failed load may have hidden the list, so it is shown
                    // again here.
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_null.setVisibility(View.GONE);
                    }
                    data.clear();
                    data.addAll(myAttentionBean.getData());
                    // A new adapter is created on each successful reload, over the same data list.
                    adapter = new CommonAdapter<AttentionBean.DataBean>(getActivity(), R.layout.item_rv_mineattention, data) {
                        @Override
                        protected void convert(ViewHolder holder, AttentionBean.DataBean attentionBean, int position) {
                            ViewUtils.loadView(MineAttentionFragment.this, holder.getConvertView());
                            if (attentionBean != null) {
                                ImageView simpleDraweeView = holder.getView(R.id.sdv_mineattention_head);
                                // The tag holds the URL that this recycled view last showed, or
                                // null for a fresh view.
                                String oUri = (String) simpleDraweeView.getTag(R.id.imageloader_uri);
                                // For example, a headimg of "a.png" gives the host prefix followed
                                // by "a.png".
                                String nUri = "http://www.pic-host.example/" + attentionBean.getHeadimg();
                                // Reset to the placeholder only when the recycled view showed a different image
                                if (!nUri.equals(oUri)) {
                                    simpleDraweeView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_defaultimg));
                                }
                                simpleDraweeView.setTag(R.id.imageloader_uri, nUri);
                                GlideLoader.getInstance().get(getActivity(), "http://www.pic-host.example/" + attentionBean.getHeadimg(), simpleDraweeView, ImageView.ScaleType.CENTER_CROP);
                                holder.setText(R.id.tv_attention_jname, attentionBean.getSname());
                                // Both clickable views carry the row position, which widgetClick
                                // reads back with getTag.
                                holder.setTag(R.id.rl_attention_item, position);
                                holder.setTag(R.id.btn_attention_quxiaoguanzhu, position);
                                holder.setOnClickListener(R.id.rl_attention_item, MineAttentionFragment.this);
                                holder.setOnClickListener(R.id.btn_attention_quxiaoguanzhu, MineAttentionFragment.this);
                            }
                        }
                    };
                    recyclerView.setAdapter(adapter);
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    no_data_text.setText("您还没有任何关注的商家");
                }
            }

            @Override
            public void onFail(String s, int code) throws Exception {
                super.onFail(s, code);
                // On failure the old items stay in data but the list is hidden behind the empty
                // view.
                layout_null.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                no_data_text.setText("数据加载失败");
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String s, int code) throws Exception {
                super.onEnd(s, code);
                // This runs as the last callback of the request, so the spinner stops after either
                // a success or a failure.
                swipeLayout.setRefreshing(false);
            }
        }).execute(getActivity());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This fires on every edit but reloads only when the box becomes empty, for example after
        // the last character is deleted, so clearing a search restores the full list.
        if (TextUtils.isEmpty(search.getText().toString())) {
            initData();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a query. Returning false still lets the
        // default IME handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ImmeUtils.hideImme(v);
            search(v.getText().toString());
        }
        return false;
    }

    /**
     * Unlike initData, this never creates an adapter. If no full reload has succeeded yet, results
     * land in data but nothing is drawn.
     */
    private void search(String keyWord) {
        swipeLayout.setRefreshing(true);
        new GetAttention(BaseApplication.spUtils.getString("uid", "-1"), keyWord, GetParamsUtils.getParams().split(",")[0], new AsyCallBack<AttentionBean>() {
            @Override
            public void onSuccess(String s, int code, AttentionBean myAttentionBean) throws Exception {
                super.onSuccess(s, code, myAttentionBean);
                if (myAttentionBean.getCode() == 200) {
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_null.setVisibility(View.GONE);
                    }
                    data.clear();
                    // The list is replaced in place, and the redraw happens in onEnd.
                    data.addAll(myAttentionBean.getData());
                } else {
                    // Any code other than 200 is shown as no results. The data list keeps its
                    // earlier items behind the empty view.
                    layout_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    no_data_text.setText("无搜索结果");
                    Toast.makeText(getActivity(), "无搜索结果！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String s, int code) throws Exception {
                super.onFail(s, code);
                layout_null.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                no_data_text.setText("无搜索结果");
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String s, int code) throws Exception {
                super.onEnd(s, code);
                swipeLayout.setRefreshing(false);
                // Notifying here covers both success and failure. The null check covers the case
                // where no full reload has built an adapter yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute(getActivity());

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads the full list and ignores any text still in the search
        // box.
        initData();
    }
}
