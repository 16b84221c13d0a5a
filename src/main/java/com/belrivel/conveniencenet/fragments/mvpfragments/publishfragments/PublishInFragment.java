/*
 * Lists records fetched for the stored uid in one tab, with pull-to-refresh. Type "0" binds rows
 * with item_publish_in_rv, and any other type binds them with item_publish_in_rv2. initData
 * replaces the list contents and sets a new adapter over that list on every 200 reply. Rows carry
 * their position as a view tag, except ll_publish_bianji, which carries an "id,type" string;
 * widgetClick reads these tags back to pick the record. Confirmed refreshes and deletes call the
 * server and then reload through initData. Row taps open SubmitDetailsActivity, and
 * ll_publish_bianji taps go to the host activity's changeFragment.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.publishfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.SubmitDetailsActivity;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.MinePublishBean;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.GetMinePublish;
import com.belrivel.conveniencenet.internet.GetPublishDelete;
import com.belrivel.conveniencenet.internet.GetPublishRefresh;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that a pull gesture calls onRefresh.
 */
public class PublishInFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;

    /**
     * Tab type from the "type" argument, either "0" or another position string. It picks the
     * request argument, the row layout and which buttons are wired.
     */
    private String type;

    /**
     * The host activity, which receives the "id,type" string from ll_publish_bianji taps.
     */
    private ChangeFragment<String> activity;

    private RelativeLayout layout_null;

    private TextView no_data_text;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ChangeFragment<String>; otherwise this cast throws
        // ClassCastException on attach.
        this.activity = (ChangeFragment<String>) activity;
    }

    /**
     * A new adapter is created and set on each successful load of its branch, and both adapters
     * share the list field.
     */
    private CommonAdapter<MinePublishBean.DataBean> yifabu_adapter;

    private CommonAdapter<MinePublishBean.DataBean> daishenhe_adapter;

    /**
     * Holds the rows of the latest 200 reply. Every position tag read in widgetClick and
     * toSubmitDetails indexes into it.
     */
    private List<MinePublishBean.DataBean> list = new ArrayList<>();

    private SwipeRefreshLayout swipeLayout;

    @Override
    public int bindLayout() {
        return R.layout.fragment_publish_in;
    }

    @Override
    public void widgetClick(View v) {

        // item_publish_in_rv rows wire rl_coupon_yifabu, ll_publish_refresh and ll_publish_delete.
        // item_publish_in_rv2 rows wire rl_coupon_daishenhe, ll_publish_delete2 and
        // ll_publish_bianji. The second argument to delete names which tab to reload.
        switch (v.getId()){
            case R.id.rl_coupon_yifabu:
                toSubmitDetails(v);
                break;
            case R.id.ll_publish_refresh:// 刷新
                refresh((int) v.getTag(), "0");
                break;
            case R.id.ll_publish_delete:// 删除
                delete((int) v.getTag(), "0");
                break;
            case R.id.rl_coupon_daishenhe:
                toSubmitDetails(v);
                break;
            case R.id.ll_publish_delete2:// 删除
                delete((int) v.getTag(), "1");
                break;
            case R.id.ll_publish_bianji:
                // This tag is the "id,type" string set in convert, not a position.
                activity.changeFragment(((String) v.getTag()));
                break;
        }
    }

    private void toSubmitDetails(View v) {
        Intent intent = new Intent(getActivity(), SubmitDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Sends the record as a single "id,type" string; for example, id 42 with type 3 becomes
        // "42,3".
        bundle.putString("SUBMIT_DETAILS_KEY", String.valueOf(list.get((int) v.getTag()).getId()) + "," +
                list.get((int) v.getTag()).getType());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Asks for confirmation first. Only the positive button sends the request; the negative button
     * just closes the dialog.
     */
    private void refresh(final int position, final String num) {
        final MinePublishBean.DataBean item = list.get(position);
        new AlertDialog.Builder(getActivity()).setTitle("确定刷新？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The item is taken when the dialog opens, so a reload in between does
                        // not change which post is refreshed.
                        new GetPublishRefresh(item.getId(),
                                item.getType(),
                                new AsyCallBack<SimpleData>() {
                                    @Override
                                    public void onSuccess(String toast, int type, SimpleData SimpleData) throws Exception {
                                        super.onSuccess(toast, type, SimpleData);
                                        if (SimpleData.getCode() == 200) {
                                            // The qualified name is needed because the callback's
                                            // int parameter named type hides the field. On a 200
                                            // reply the current tab is reloaded.
                                            initData(PublishInFragment.this.type);
                                            Toast.makeText(getActivity(), SimpleData.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any code other than 200 shows the server's message
                                            // and leaves the list unchanged.
                                            Toast.makeText(getActivity(), SimpleData.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                }).execute(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();


    }

    /**
     * Same confirmation flow as refresh. num is "0" from item_publish_in_rv rows and "1" from
     * item_publish_in_rv2 rows.
     */
    private void delete(final int position, final String num) {
        final MinePublishBean.DataBean item = list.get(position);
        new AlertDialog.Builder(getActivity()).setTitle("确定删除?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new GetPublishDelete(item.getId(),
                                item.getType(),
                                new AsyCallBack<SimpleData>() {
                                    @Override
                                    public void onSuccess(String toast, int type, SimpleData SimpleData) throws Exception {
                                        super.onSuccess(toast, type, SimpleData);
                                        if (SimpleData.getCode() == 200) {
                                            Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                                            if (num.equals("0")) {
                                                // Reloads the tab named by num. Since widgetClick
                                                // passes only "0" or "1", one of these branches runs
                                                // on every 200 reply.
                                                initData("0");
                                            } else if (num.equals("1")) {
                                                initData("1");
                                            }

                                        } else {
                                            Toast.makeText(getActivity(), SimpleData.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                }).execute(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    public void initViews(View view) {
        // The fragment relies on being created with a "type" argument, which MinePublishFragment's
        // adapter sets in getItem.
        type = getArguments().getString("type");

        layout_null = (RelativeLayout) view.findViewById(R.id.rl_attention_null);
        no_data_text = (TextView) view.findViewById(R.id.tv_no_data);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_publish);

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);

        swipeLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_publish_in);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only type "0" loads on creation. Other tabs load when MinePublishFragment.onPageSelected
        // or a pull gesture calls initData.
        if (type.equals("0")) {
            initData(type);
        }
    }


    public void initData(String type) {
        // The spinner turned on here is turned off in the onEnd callbacks below.
        swipeLayout.setRefreshing(true);
        // Tab "0" sends "1" as the second request argument, and every other type sends "0". For
        // example, initData("2") takes the else branch just as "1" does.
        if (type.equals("0")) {

            new GetMinePublish(BaseApplication.spUtils.getString("uid", "-1"),
                    String.valueOf(1), new AsyCallBack<MinePublishBean>() {
                @Override
                public void onSuccess(String toast, int type, MinePublishBean minePublishBean) throws Exception {
                    super.onSuccess(toast, type, minePublishBean);
                    if (minePublishBean.getCode() == 200) {
                        // Undoes the empty state left by an earlier failed or non-200 load.
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);
                        }
                        List<MinePublishBean.DataBean> data = minePublishBean.getData();
                        // The list is cleared and refilled only on a 200 reply. Other outcomes
                        // keep the old rows in the list while the empty view covers the
                        // RecyclerView.
                        list.clear();
                        list.addAll(data);

                        yifabu_adapter
                                = new CommonAdapter<MinePublishBean.DataBean>(getActivity(),
                                R.layout.item_publish_in_rv,
                                list) {
                            @Override
                            protected void convert(ViewHolder holder, MinePublishBean.DataBean dataBean, int position) {
                                ViewUtils.loadView(PublishInFragment.this, holder.getConvertView());

                                ImageView view = holder.getView(R.id.sdv_publish_head);
                                String tag = (String) view.getTag(R.id.imageloader_uri);
                                String url = "http://www.server.example/" + dataBean.getImages();

                                // Show the placeholder while a recycled view loads a different image
                                if (!url.equals(tag)) {
                                    view.setImageDrawable(getActivity().getResources()
                                            .getDrawable(R.drawable.bg_defaultimg));
                                }

                                // Storing the URL lets a later bind of this view to the same image
                                // keep the current picture instead of showing the placeholder
                                // again.
                                view.setTag(R.id.imageloader_uri, url);

                                GlideLoader.getInstance().get(getActivity()
                                        , "http://www.server.example/" + dataBean.getImages(), view, ImageView.ScaleType.CENTER_CROP);
                                // These are positions at bind time, which widgetClick uses to
                                // index list for the row, delete and refresh actions.
                                holder.setTag(R.id.rl_coupon_yifabu, position);
                                holder.setOnClickListener(R.id.rl_coupon_yifabu, PublishInFragment.this);
                                holder.setText(R.id.tv_publish_title, dataBean.getTitle());
                                holder.setText(R.id.tv_publish_time, dataBean.getCreate_time());
                                holder.setTag(R.id.ll_publish_delete, position);
                                holder.setTag(R.id.ll_publish_refresh, position);
                                holder.setOnClickListener(R.id.ll_publish_delete, PublishInFragment.this);
                                holder.setOnClickListener(R.id.ll_publish_refresh, PublishInFragment.this);
                            }
                        };
                        recyclerView.setAdapter(yifabu_adapter);
                    } else {
                        // A code other than 200 is shown as having no records: the RecyclerView is
                        // hidden and the empty message is set.
                        layout_null.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        no_data_text.setText("您还没有任何发布信息");
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // A failed request shows the same empty view with the load-failure text, plus
                    // a toast.
                    layout_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    no_data_text.setText("数据加载失败");
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Stops the spinner started at the top of initData.
                    swipeLayout.setRefreshing(false);
                }
            }).execute(getActivity());
        } else {
            new GetMinePublish(BaseApplication.spUtils.getString("uid", "-1"),
                    String.valueOf(0), new AsyCallBack<MinePublishBean>() {
                @Override
                public void onSuccess(String toast, int type, MinePublishBean minePublishBean) throws Exception {
                    super.onSuccess(toast, type, minePublishBean);
                    swipeLayout.setRefreshing(false);
                    if (minePublishBean.getCode() == 200) {
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);
                        }
                        list.clear();
                        list.addAll(minePublishBean.getData());

                        daishenhe_adapter
                                = new CommonAdapter<MinePublishBean.DataBean>(getActivity(),
                                R.layout.item_publish_in_rv2,
                                list) {
                            @Override
                            protected void convert(ViewHolder holder, MinePublishBean.DataBean dataBean, int position) {
                                ViewUtils.loadView(PublishInFragment.this, holder.getConvertView());

                                // Unlike the type "0" branch, the image view gets no URL tag or
                                // placeholder before loading.
                                ImageView view = holder.getView(R.id.sdv_publish_head);

                                GlideLoader.getInstance().get(getActivity()
                                        , "http://www.server.example/" + dataBean.getImages(), view, ImageView.ScaleType.CENTER_CROP);

                                holder.setTag(R.id.rl_coupon_daishenhe, position);
                                holder.setOnClickListener(R.id.rl_coupon_daishenhe, PublishInFragment.this);
                                holder.setText(R.id.tv_publish_title, dataBean.getTitle());
                                holder.setText(R.id.tv_publish_time, dataBean.getCreate_time());
                                holder.setTag(R.id.ll_publish_delete2, position);
                                // ll_publish_bianji carries "id,type" rather than a position,
                                // because widgetClick passes its tag straight to the host
                                // activity.
                                holder.setTag(R.id.ll_publish_bianji,
                                        list.get(position).getId() + "," + list.get(position).getType());
                                holder.setOnClickListener(R.id.ll_publish_delete2, PublishInFragment.this);
                                holder.setOnClickListener(R.id.ll_publish_bianji, PublishInFragment.this);
                            }
                        };
                        // Replaces whatever adapter was set before, so the RecyclerView now shows
                        // these rows in item_publish_in_rv2.
                        recyclerView.setAdapter(daishenhe_adapter);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        no_data_text.setText("您还没有任何待审核信息");
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    layout_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    no_data_text.setText("数据加载失败");
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    swipeLayout.setRefreshing(false);
                }
            }).execute(getActivity());
        }

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void onRefresh() {
        // Reloads this tab's own type, the same call that initViews makes for tab "0".
        initData(type);
    }
}
