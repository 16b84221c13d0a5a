/*
 * Lists orders grouped by shop: each RecyclerView row shows the shop name and a nested
 * AppAdaptList fed by a MyOrderItemAdapter built from that group's orders. Tapping an order in the
 * nested list starts MyorderDetailActivity for a result, with the order's ids and sale details as
 * extras. Tapping the shop-name area starts the same activity with no extras. clear empties the
 * held list in place.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.MyorderDetailActivity;
import com.belrivel.conveniencenet.bean.appendbeans.MyOrderBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.view.AppAdaptList;

import java.util.List;

public class MyorderAdapter extends RecyclerView.Adapter<MyorderAdapter.ViewHolder>{
    Activity activity;
    List<MyOrderBean.DataBean> list;
    LayoutInflater inflater;
    public MyorderAdapter(Activity activity,List<MyOrderBean.DataBean> list){
        this.activity = activity;
        this.list = list;
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) inflater.inflate(R.layout.activity_append_myorder_item,null));
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getSname());
        // A new child adapter is built on each bind over the group's own order list, so the nested
        // list always matches the group bound to this holder.
        final MyOrderItemAdapter myOrderItemAdapter = new MyOrderItemAdapter(activity,list.get(position).getOrder());
        holder.good_item.setAdapter(myOrderItemAdapter);
        holder.good_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Here position is the index inside the nested order list and hides the outer row
            // position, so getItem reads the tapped order rather than the group.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // jid carries the shop id and good_id the goods id; request code 1 marks this
                // launch when the result returns to the hosting activity's onActivityResult.
                Intent intent = new Intent(activity, MyorderDetailActivity.class);
                intent.putExtra("order_id",myOrderItemAdapter.getItem(position).getOrder_id());
                intent.putExtra("coverPath",myOrderItemAdapter.getItem(position).getBg_img());
                intent.putExtra("sale_type",myOrderItemAdapter.getItem(position).getSale_type());
                intent.putExtra("sale_number",myOrderItemAdapter.getItem(position).getSale_number());
                intent.putExtra("jid",myOrderItemAdapter.getItem(position).getShop_id());//店铺id
                intent.putExtra("good_id",myOrderItemAdapter.getItem(position).getGoods_id());//商品id
                activity.startActivityForResult( intent, 1);
            }
        });
        // Registers the click handler on this row's shop-name area.
        new Listener(holder.name_container,activity,this,position);
    }

    /**
     * Empties the held list, which is the same instance the caller passed in, then rebinds.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Opens the detail screen from the shop-name area; unlike the nested item click, its intent
     * carries no order data.
     */
    public class Listener implements View.OnClickListener{
        LinearLayout name_container;
        Activity activity;
        MyorderAdapter adapter;
        int position;

        public Listener(LinearLayout name_container,Activity activity,MyorderAdapter adapter,int position){
            this.name_container = name_container;
            this.activity = activity;
            this.adapter = adapter;
            this.position = position;
            this.name_container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.name_container:
                    activity.startActivity(new Intent(activity,MyorderDetailActivity.class));
                    break;

            }
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        AppAdaptList good_item;
        LinearLayout name_container;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            good_item = (AppAdaptList) itemView.findViewById(R.id.good_item);
            name_container = (LinearLayout) itemView.findViewById(R.id.name_container);
        }
    }

    public MyOrderBean.DataBean getItem(int position){
        return list.get(position);
    }
}
