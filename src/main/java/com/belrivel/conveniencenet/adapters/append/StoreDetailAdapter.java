/*
 * Shows a shop's goods in a RecyclerView, with a caller-supplied header view at position 0.
 * Adapter positions index the goods list directly, so list element 0 sits in the header slot and
 * is never shown as goods, and getItemCount counts the header as one list entry. For each
 * non-header row, onBindViewHolder fills the views from the bean and attaches a fresh Listener. On
 * click, the Listener sends a logged-out user to login, rejects goods already bought, and
 * otherwise opens a purchase dialog. addAll appends more goods and refreshes the whole list.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.appendbeans.ShopDetailBean;
import com.belrivel.conveniencenet.views.AppendStoreDetailDialog;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 这里的id从0开始表示head位置
 */
public class StoreDetailAdapter extends RecyclerView.Adapter<StoreDetailAdapter.ViewHolder>{
    /**
     * Serves as both the header's adapter position and its view-type code. getItemViewType relies
     * on both being 0.
     */
    public static int ITEM_HEAD = 0;
    public static int ITEM_NORMAL = 1;
    Activity activity;
    List<ShopDetailBean.DataBean.ShopGoodsBean> list;
    LayoutInflater layoutInflater;
    public final View head;
    /**
     * Only stored here and passed to the dialog's setData when a goods row is clicked.
     */
    private String is_own_shop;
    public StoreDetailAdapter(Activity activity, List<ShopDetailBean.DataBean.ShopGoodsBean> list, View head,String is_own_shop) {
        this.activity = activity;
        this.list = list;
        this.layoutInflater = this.activity.getLayoutInflater();
        this.head = head;
        this.is_own_shop = is_own_shop;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if(viewType == ITEM_HEAD){
            // The same header view instance is wrapped each time a header holder is created.
            holder = new ViewHolder(head,viewType);
        }else{
            // The row is inflated without a parent and passed through the screen-scaling helper's
            // loadView before being wrapped.
            View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.append_store_detail_item,null));
            holder = new ViewHolder(view,viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header holders skip the view lookups and keep null fields, so binding one would throw.
        // That is why position 0 is left alone here.
        if(position!=ITEM_HEAD){
            ShopDetailBean.DataBean.ShopGoodsBean bean = list.get(position);
            // The image URI is built by prefixing a fixed host to pic_show.
            holder.projectCover.setImageURI(Uri.parse("http://www.images.example/"+bean.getPic_show()));
            holder.sales.setText("月售"+bean.getSold_num()+"份");

            // A sale_type outside 1–3 leaves saleState exactly as a recycled holder last had it. A
            // null sale_type makes the switch throw.
            switch (bean.getSale_type()){
                case "1"://无限制
                    holder.saleState.setVisibility(View.GONE);
                    break;
                case "2"://每人限制
                    holder.saleState.setVisibility(View.VISIBLE);
                    holder.saleState.setText("每人限购1份");
                    break;
                case "3":
                    holder.saleState.setVisibility(View.VISIBLE);
                    holder.saleState.setText("剩余数量："+bean.getSale_number());
                    break;
            }
            holder.projectName.setText(bean.getTitle());
            // setFlags adds strike-through to the paint's existing flag set.
            holder.originalCharge.getPaint().setFlags(holder.originalCharge.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.originalCharge.setText("原价"+bean.getPrice()+"元");
            holder.nowCharge.setText(bean.getMarket_price());
            // Each bind makes a new Listener, which replaces the container's click handler and
            // captures this bind's position. The Listener builds its own dialog.
            new Listener(activity,this,holder.container,position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position==ITEM_HEAD?ITEM_HEAD:ITEM_NORMAL;
    }

    public class Listener implements View.OnClickListener{
        Activity activity;
        LinearLayout container;
        int position;
        StoreDetailAdapter adapter;
        AppendStoreDetailDialog appendStoreDetailDialog;

        public Listener(Activity activity, StoreDetailAdapter adapter, LinearLayout container, int position) {
            this.activity = activity;
            this.container  = container;
            this.position = position;
            this.adapter = adapter;
            this.container.setOnClickListener(this);
            // The dialog is created up front, once per Listener, even if the row is never clicked.
            appendStoreDetailDialog = AppendStoreDetailDialog.createDialog(activity);
        }

        @Override
        public void onClick(View v) {
            Log.e("getUID", BaseApplication.spUtils.getUID());
            // An empty UID or "-1" counts as logged out. The user is sent to LoginActivity, and
            // the goods check is skipped.
            if(BaseApplication.spUtils.getUID().equals("")||BaseApplication.spUtils.getUID().equals(
                    "-1")){
                activity.startActivity(new Intent(activity, LoginActivity.class));
                Toast.makeText(activity,"请您登陆",Toast.LENGTH_SHORT).show();
            }else{
                //表示购买过该商品
                if(adapter.getItem(position).getIs_buy().equals("1")){
                    showToast("您已经购买过了该商品");
                }else{
                    // The container click fills the dialog with this row's goods and is_own_shop,
                    // then shows it. A goto_pay click dismisses it instead.
                    if(v.getId() == R.id.container){
                        appendStoreDetailDialog.setData(adapter.getItem(position),is_own_shop);
                        appendStoreDetailDialog.show();
                    }else if(v.getId() == R.id.goto_pay){
                        appendStoreDetailDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Uses the adapter position as the list index, so position 0 returns the element hidden behind
     * the header.
     */
    public ShopDetailBean.DataBean.ShopGoodsBean getItem(int position){
        return list.get(position);
    }
    /**
     * One Toast is created lazily and reused. Repeated messages replace its text rather than
     * queueing new toasts.
     */
    private Toast toast;
    private void showToast(String s) {
        if(toast == null){
            toast = Toast.makeText(activity,s,Toast.LENGTH_SHORT);
        }
        toast.setText(s);
        toast.show();
    }

    /**
     * Appends into the same list object the constructor received, so the caller's list grows too.
     * Every row is then rebound.
     */
    public void addAll(List<ShopDetailBean.DataBean.ShopGoodsBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView projectCover;
        TextView sales;
        TextView saleState;
        TextView projectName;
        TextView originalCharge;
        TextView nowCharge;
        LinearLayout container;

        public ViewHolder(View itemView,int viewType) {
            super(itemView);
            // Only non-header holders look up their child views; a header holder keeps every field
            // null.
            if(viewType !=ITEM_HEAD){
                projectCover = (SimpleDraweeView) itemView.findViewById(R.id.project_cover);
                sales = (TextView) itemView.findViewById(R.id.sales);
                saleState = (TextView) itemView.findViewById(R.id.sale_state);
                projectName = (TextView) itemView.findViewById(R.id.project_name);
                originalCharge = (TextView) itemView.findViewById(R.id.original_charge);
                nowCharge = (TextView) itemView.findViewById(R.id.now_charge);
                container = (LinearLayout) itemView.findViewById(R.id.container);
            }

        }
    }
}
