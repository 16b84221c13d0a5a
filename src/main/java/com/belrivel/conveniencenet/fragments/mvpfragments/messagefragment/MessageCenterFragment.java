/*
 * Shows the signed-in user's messages in a pull-to-refresh list, and opens a details fragment when
 * a row is tapped. initViews wires the RecyclerView to an adapter over the dates list and then
 * starts the first load. initData fetches messages for the stored uid, refills that same list and
 * notifies the adapter. Each bound row carries its position as a view tag. widgetClick reads that
 * tag back to pick the message whose id, title and mtype go into the details fragment.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.messagefragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.data.model.internetbeans.MessageCenterBean;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.internet.GetMessageCenter;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterFragment extends BaseFragment {

    /**
     * Fragment manager tag for the details fragment. widgetClick looks it up first, so a second
     * tap while the details are open adds nothing.
     */
    private static final String SIMPLE_DETAILS_KEY = "SIMPLE_DETAILS_KEY";
    
    /**
     * Backing list given to the adapter. Loads clear and refill it in place and then notify the
     * adapter, so the adapter is built only once.
     */
    private List<MessageCenterBean.DateBean> dates = new ArrayList<>();
    
    private CommonAdapter<MessageCenterBean.DateBean> adapter;
    
    private SwipeRefreshLayout refreshLayout;
    
    @Override
    public int bindLayout() {
        return R.layout.fragment_message_center;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.rl_message_layout:
                // The tag is the adapter position set in convert, so it indexes the dates list as
                // it stood at the last bind.
                MessageCenterBean.DateBean bean = dates.get((Integer) v.getTag());
                
                Fragment simpleDetailsFragment = getFragmentManager().findFragmentByTag(SIMPLE_DETAILS_KEY);
                // A new details fragment is added only when none is attached under the tag; an
                // existing one is left as it is.
                if (simpleDetailsFragment == null) {
                    SimpleDetailsData data = new SimpleDetailsData(bean.getId(), bean.getTitle(), bean.getMtype());
                    Log.i("sssssss", data.toString());
                    simpleDetailsFragment = SimpleDetailsFragment.newInstance(data);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Entering and pop-entering slide up, while exiting and pop-exiting slide
                    // down. addToBackStack(null) lets Back pop the details fragment, which leaves
                    // with slide_down.
                    transaction.setCustomAnimations(R.animator.slide_up,R.animator.slide_down,R.animator.slide_up,R.animator.slide_down)
                            .add(R.id.fl_content, simpleDetailsFragment, SIMPLE_DETAILS_KEY)
                            .addToBackStack(null)
                            .commit();
                }
                
                break;
        }
    }

    @Override
    public void initViews(View view) {
        RecyclerView messRv = (RecyclerView) view.findViewById(R.id.rv_message);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_message);

        ViewUtils.initSwipRefreshLayout(refreshLayout);

        messRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new CommonAdapter<MessageCenterBean.DateBean>(getActivity(), R.layout.item_message_rv, dates) {

            @Override
            protected void convert(ViewHolder holder, MessageCenterBean.DateBean s, int position) {
                ViewUtils.loadView(MessageCenterFragment.this, holder.getConvertView());
                holder.setText(R.id.tv_message_title, s.getTitle());
                holder.setText(R.id.tv_message_content, s.getContent());
                holder.setText(R.id.tv_message_time, s.getCreate_time());
                // Tags the row with its position and routes its clicks to widgetClick, which reads
                // the tag back.
                holder.setTag(R.id.rl_message_layout, position);
                holder.setOnClickListener(R.id.rl_message_layout, MessageCenterFragment.this);
            }
        };

        messRv.setAdapter(adapter);

        // Called last because initData uses both refreshLayout and adapter, which must already be
        // set.
        initData();
    }

    private void initData() {
        // The spinner is hidden again in onSuccess or onFail.
        refreshLayout.setRefreshing(true);
        
        // Falls back to uid "-1" when none is stored.
        new GetMessageCenter(BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<MessageCenterBean>() {

            @Override
            public void onSuccess(String toast, int type, MessageCenterBean messageCenterBean) throws Exception {
                super.onSuccess(toast, type, messageCenterBean);
                // The list is cleared before the code check, so a reply with any code other than
                // 200 leaves it empty rather than keeping the earlier messages.
                dates.clear();
                refreshLayout.setRefreshing(false);
                if (messageCenterBean.getCode() == 200) {
                    dates.addAll(messageCenterBean.getDate());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed request keeps the messages already shown; only the spinner stops.
                refreshLayout.setRefreshing(false);
            }
        }).execute(getActivity());
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
