/*
 * Loads the user's messages from the server into a pull-to-refresh list, keyed by the uid kept in
 * shared preferences (or "-1" when none is stored). initViews builds the adapter over the shared
 * dates list and starts the first load, and each swipe-refresh reloads it. Long-pressing a row
 * asks for confirmation, deletes that message on the server, then drops it from the list. Tapping
 * a row opens its details either as a separate web page activity or as a fragment added over
 * fl_content. The inherited isFinish flag is false only while that fragment is showing, so back
 * and toolbar navigation know whether to pop it.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.MessageCenterBean;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.internet.GetDeleteMessage;
import com.belrivel.conveniencenet.internet.GetMessageCenter;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnLongClickListener {
    public static final String TYPE= "MessageCenterActivity";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, because the adapter keeps this same reference.
     */
    private List<MessageCenterBean.DateBean> dates=new ArrayList<>();
    private CommonAdapter<MessageCenterBean.DateBean> adapter;
    /**
     * Empty-state layout and its text, shown instead of the list when a load fails or returns a
     * non-200 code.
     */
    private RelativeLayout layout_null;
    private TextView no_data_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle(getString(R.string.message_text_title));
    }

    @Override
    public void initViews(View view) {
        layout_null= (RelativeLayout) view.findViewById(R.id.rl_attention_null);
        no_data_text= (TextView) view.findViewById(R.id.tv_no_data);
        recyclerView= (RecyclerView) view.findViewById(R.id.rv_message);
        refreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.srl_message);
        refreshLayout.setOnRefreshListener(this);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CommonAdapter<MessageCenterBean.DateBean>(this,R.layout.item_message_rv,dates) {

            @Override
            protected void convert(ViewHolder holder, MessageCenterBean.DateBean s, int position) {
               ViewUtils.loadView(MessageCenterActivity.this,holder.getConvertView());
                holder.setText(R.id.tv_message_title,s.getTitle());
                holder.setText(R.id.tv_message_content,s.getContent());
                holder.setText(R.id.tv_message_time,s.getCreate_time());
                // The row's bean is stored as the tag of its layout, so widgetClick and
                // onLongClick can read it back from the clicked view.
                holder.setTag(R.id.rl_message_layout,s);
                holder.setOnLongClickListener(R.id.rl_message_layout,MessageCenterActivity.this);
                holder.setOnClickListener(R.id.rl_message_layout,MessageCenterActivity.this);
            }
        };
        recyclerView.setAdapter(adapter);
        // Runs last because its callbacks touch refreshLayout, the adapter and the empty-state
        // views, which must already be set up.
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press marks the details fragment as closed, so a later toolbar navigation click
        // does not pop the back stack a second time.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (!isFinish){
                isFinish=true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.rl_message_layout:
                // This is the same bean object held in dates, as set by convert.
                MessageCenterBean.DateBean dateBean= (MessageCenterBean.DateBean) view.getTag();
                // Status "0" or "2" opens the web details page; "1" or no status shows the details fragment
                if (dateBean.getStatus()!=null){
                    if(dateBean.getStatus().equals("2")||dateBean.getStatus().equals("0")){
                        Bundle bundle=new Bundle();
                        bundle.putString("id",dateBean.getId());
                        bundle.putString("status",dateBean.getStatus());
                        bundle.putString("type",dateBean.getMtype());
                        bundle.putString("title",dateBean.getTitle());
                        startActivity(MessageDetailsActivity.class,bundle);
                    }else if (dateBean.getStatus().equals("1")){
                        // Looking the fragment up by tag first means a fast second tap cannot
                        // stack another details fragment on top of the first.
                        Fragment fragment= getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
                        if (fragment==null){
                            SimpleDetailsData data=new SimpleDetailsData(dateBean.getId(),getString(R.string.message_text_title),dateBean.getMtype());
                            Log.i("sssssss",data.toString());
                            fragment=SimpleDetailsFragment.newInstance(data);
                            // Adding to the back stack lets a back press or popBackStack remove
                            // the fragment, and the slide animations play in both directions.
                            getFragmentManager().
                                    beginTransaction().
                                    setCustomAnimations(R.animator.slide_up,R.animator.slide_down,R.animator.slide_up,R.animator.slide_down).
                                    add(R.id.fl_content, fragment,"SIMPLE_DETAILS_KEY")
                                    .addToBackStack(null)
                                    .commit();
                            // Records that the details fragment is now showing; onKeyDown and
                            // onNavigationClick set it back to true.
                            isFinish=false;
                        }
                    }
                }else {
                    // Same path as status "1", with the same tag check so only one details
                    // fragment exists.
                    Fragment fragment= getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
                    if (fragment==null){
                        SimpleDetailsData data=new SimpleDetailsData(dateBean.getId(),getString(R.string.message_text_title),dateBean.getMtype());
                        Log.i("sssssss",data.toString());
                        fragment=SimpleDetailsFragment.newInstance(data);
                        getFragmentManager().
                                beginTransaction().
                                setCustomAnimations(R.animator.slide_up,R.animator.slide_down,R.animator.slide_up,R.animator.slide_down).
                                add(R.id.fl_content, fragment,"SIMPLE_DETAILS_KEY")
                                .addToBackStack(null)
                                .commit();
                        isFinish=false;
                    }
                }


                break;
        }
    }

    @Override
    protected void onNavigationClick(View view) {
        super.onNavigationClick(view);
        if (!isFinish){
            getFragmentManager().popBackStack();
            isFinish=true;
        }
    }
    /**
     * Shows the spinner, then replaces the list with the server's messages. Only a code of 200
     * fills the list; anything else, or a failed request, switches to the empty-state view with a
     * matching message.
     */
    private void initData(){
        refreshLayout.setRefreshing(true);
        new GetMessageCenter(BaseApplication.spUtils.getString("uid","-1"), new AsyCallBack<MessageCenterBean>() {
            @Override
            public void onSuccess(String toast, int type, MessageCenterBean messageCenterBean) throws Exception {
                super.onSuccess(toast, type, messageCenterBean);
                // For example, code 200 with three messages swaps the old rows for those three,
                // while code 404 hides the list and shows the no-messages text.
                if (messageCenterBean.getCode()==200){
                    // Restores the list if an earlier failed or empty load had hidden it.
                    if (recyclerView.getVisibility()== View.GONE){
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_null.setVisibility(View.GONE);
                    }
                    dates.clear();
                    dates.addAll(messageCenterBean.getDate());
                    adapter.notifyDataSetChanged();
                }else {
                    layout_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    no_data_text.setText("您还没有消息呦~");

                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                layout_null.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                no_data_text.setText("数据加载失败");
                Toast.makeText(MessageCenterActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
            }
        }).execute(this);
    }
    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public boolean onLongClick(final View view) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("确定删除这条消息吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshLayout.setRefreshing(true);
                        final MessageCenterBean.DateBean dateBean= (MessageCenterBean.DateBean) view.getTag();
                        // The delete is identified by the user's uid plus the message id and
                        // mtype.
                        new GetDeleteMessage(BaseApplication.spUtils.getString("uid","-1"),dateBean.getId(),dateBean.getMtype(), new AsyCallBack<SimpleData>() {
                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                Toast.makeText(MessageCenterActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                                super.onSuccess(toast, type, simpleData);
                               if (simpleData.getCode()==200){
                                   Toast.makeText(MessageCenterActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                                   // Removes the exact bean taken from the tag, which is an
                                   // element of dates, so just that row disappears without
                                   // reloading.
                                   dates.remove(dateBean);
                                   adapter.notifyDataSetChanged();
                               }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                refreshLayout.setRefreshing(false);
                            }
                        }).execute(MessageCenterActivity.this);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
        // Returning true consumes the long press, so the row's click handler does not also open
        // its details.
        return true;
    }
}
