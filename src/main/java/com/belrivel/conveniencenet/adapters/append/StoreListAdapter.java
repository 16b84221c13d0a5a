/*
 * Lists stores below a header view passed in by the caller, and opens either the login screen or
 * the store detail screen when a store row is tapped. Position 0 is reserved for the header:
 * getItemViewType and onCreateViewHolder give it the head view, its holder looks up no child
 * views, and onBindViewHolder skips it. Other positions read the list at the same index, so entry
 * 0 is never shown as a row. Each bind creates a Listener that registers on the row container; its
 * click reads the stored UID and either passes the current activity and position to login or
 * passes the shop id to the detail screen.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.appendbeans.AppendStoreListBean;
import com.belrivel.conveniencenet.utils.UIUtils;
import com.belrivel.conveniencenet.views.AppendStoreDetailDialog;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 这里的id从0开始表示head位置
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {

    /**
     * Used both as the header's view type and as its position.
     */
    public static int ITEM_HEAD = 0;
    public static int ITEM_NORMAL = 1;
    private Activity activity;
    private List< AppendStoreListBean.DataBeanX.DataBean> lists;
    private LayoutInflater layoutInflater;
    /**
     * Shown at position 0; the adapter never inflates or fills it.
     */
    public final View head;

    public StoreListAdapter(Activity activity, List< AppendStoreListBean.DataBeanX.DataBean> lists, View head) {
        this.lists = lists;
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.head = head;
    }

    public void addAll(List<AppendStoreListBean.DataBeanX.DataBean> lists){
        // Appends to the caller's list and refreshes every row; duplicates are kept.
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    public AppendStoreListBean.DataBeanX.DataBean getItem(int position){
        return lists.get(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The header holder wraps the given view; normal rows are inflated and scaled once per
        // holder.
        if (viewType == ITEM_HEAD) {
            holder = new ViewHolder(head, viewType);
        } else {
            View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.append_store_list_item,null));
            holder = new ViewHolder(view,viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position==ITEM_HEAD?ITEM_HEAD:ITEM_NORMAL;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header fields are null, so only store rows are filled.
        if(position!=ITEM_HEAD){
            //填充数据
            holder.store_cover.setImageURI(Uri.parse("http://www.images.example/"+lists.get(position).getHeadimg()));
            holder.sales.setText("月售"+lists.get(position).getSold_num()+"份");
            holder.title.setText(lists.get(position).getSname());
            // The star count must parse as an integer; a non-numeric or null value throws
            // NumberFormatException before the rest of the row is filled.
            UIUtils.setStart(Integer.parseInt(lists.get(position).getEvaluate_star()),activity,holder.stars);
            holder.remark_num.setText(lists.get(position).getEvaluate_num()+"人评分");
            holder.address.setText("地址："+lists.get(position).getAddress());

            // Creating the Listener registers it on the container, replacing the listener left
            // from the row's previous position.
            new Listener(activity,this,holder.container,position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // The header occupies index 0 of the list rather than an extra slot.
        return lists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView store_cover;
        public TextView sales;
        public TextView title;
        public ImageView stars;
        public TextView remark_num;
        public TextView address;
        public LinearLayout container;
        public ViewHolder(View itemView,int viewType) {
            super(itemView);
            // Header holders skip the lookups and keep null fields.
            if(viewType != ITEM_HEAD){
                store_cover = (SimpleDraweeView) itemView.findViewById(R.id.store_cover);
                sales = (TextView) itemView.findViewById(R.id.sales);
                title = (TextView) itemView.findViewById(R.id.title);
                stars = (ImageView)itemView.findViewById(R.id.stars);
                remark_num = (TextView) itemView.findViewById(R.id.remark_num);
                address = (TextView) itemView.findViewById(R.id.address);
                container = (LinearLayout) itemView.findViewById(R.id.container);
            }

        }
    }

    private Toast toast;
    /**
     * Keeps one Toast and only swaps its text, so messages replace one another instead of queuing.
     */
    private void showToast(@NonNull String s){
        if(toast == null){
            toast = Toast.makeText(activity,s,Toast.LENGTH_SHORT);
        }else{
            toast.setText(s);
        }
        toast.show();
    }

    public class Listener implements  View.OnClickListener{
        Activity activity;
        LinearLayout container;
        int position;
        StoreListAdapter adapter;
        AppendStoreDetailDialog appendStoreDetailDialog;
        public Listener(Activity activity, StoreListAdapter adapter, LinearLayout container, int position) {
            this.activity = activity;
            this.container  = container;
            this.position = position;
            this.adapter = adapter;
            this.container.setOnClickListener(this);
            // A dialog is created for each Listener, so every bind builds one.
            appendStoreDetailDialog = AppendStoreDetailDialog.createDialog(activity);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.container:
                    Log.e("uid",BaseApplication.spUtils.getUID());
                    // Only "-1" counts as logged out here; the bundle gives the login screen this
                    // activity's class and the tapped position.
                    if(BaseApplication.spUtils.getUID().equals("-1")){
                        Intent intent = new Intent(activity,LoginActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("LOGIN_KEY",activity.getClass());
                        bundle.putInt("INDEX_KEY",position);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity,StoreDetailActivity.class);
                        // Concatenating with "" turns the shop id into a String extra whatever its
                        // type.
                        intent.putExtra("jid",adapter.getItem(position).getShop_id()+"");
                        activity.startActivity(intent);
                    }

                    break;
            }
        }
    }

}
