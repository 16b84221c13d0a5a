/*
 * Shows a seller's goods in a RecyclerView, each row with a cover image, monthly sales, title,
 * original and deal price, and a sale-type label. setCheckModel turns on a delete mode that
 * reveals a check area on each row. Tapping that area flips the item's isChecked flag through
 * setChecked, and removeDeleteItem later drops every checked item. Subclasses supply
 * onItemLongClick. The adapter keeps the list instance passed to its constructor and changes it
 * directly, so the caller sees removals and refills.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.GoodListBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class MyGoodAdapter extends RecyclerView.Adapter<MyGoodAdapter.ViewHolder> {
    List<GoodListBean.DataBean> list;
    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * When true, onBindViewHolder shows each row's check_container; setCheckModel changes it and
     * rebinds all rows so the change appears at once.
     */
    public boolean isDeleteModel = false;

    public MyGoodAdapter(Activity activity, List<GoodListBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
        layoutInflater = this.activity.getLayoutInflater();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row view comes from activity_append_mygood_item and is passed through
        // ScaleScreenHelperFactory's loadView before the holder looks up its child views.
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.activity_append_mygood_item, null));
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cover is loaded from the item's thumbnail path appended to a fixed server base
        // address.
        holder.storeCover.setImageURI(Uri.parse("http://www.shop-server.example/"+list.get(position).getGoods_bg_img_thumb()));
        holder.sales.setText("月售"+list.get(position).getSold_num()+"份");
        holder.title.setText(list.get(position).getTitle());
        holder.originalCharge.setText("原价：￥"+list.get(position).getPrice()+"元");
        holder.market_price.setText("乐享价：￥"+list.get(position).getMarket_price()+"元");

        // sale_type "1" labels the item as sold long-term, "2" as limited to one per person, and
        // "3" shows the remaining quantity; any other value leaves the label with whatever text
        // the reused holder last had.
        switch (list.get(position).getSale_type()){
            case "1":
                holder.sale_state.setText("长期出售");
                break;
            case "2":
                holder.sale_state.setText("每人限购1份");
                break;
            case "3":
                holder.sale_state.setText("剩余数量："+list.get(position).getSale_number());
                break;
        }
        // Check-area visibility and the check icon (choose_1 when checked, choose otherwise) are
        // set again on every bind because holders are reused across positions.
        holder.check_container.setVisibility(isDeleteModel ? View.VISIBLE : View.GONE);
        holder.selector_img.setBackgroundDrawable(
                activity.getResources().getDrawable(
                        list.get(position).isChecked?R.mipmap.choose_1:R.mipmap.choose
                )
        );
        // A fresh Listener is made on each bind; its constructor registers itself on the row
        // container and the check area, replacing the previous bind's listeners, and it keeps the
        // position bound at this moment.
        new Listener(activity,position,holder.container,holder.check_container);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView storeCover;
        TextView sales;                     //月售
        TextView title;                     //描述
        TextView originalCharge;            //原价
        TextView market_price;            //现价
        LinearLayout container;
        RelativeLayout check_container;
        ImageView selector_img;
        TextView sale_state;

        public ViewHolder(View itemView) {
            super(itemView);
            storeCover = (SimpleDraweeView) itemView.findViewById(R.id.store_cover);
            sales = (TextView) itemView.findViewById(R.id.sales);
            title = (TextView) itemView.findViewById(R.id.title);
            originalCharge = (TextView) itemView.findViewById(R.id.original_charge);
            market_price = (TextView) itemView.findViewById(R.id.market_price);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            check_container = (RelativeLayout) itemView.findViewById(R.id.check_container);
            selector_img = (ImageView) itemView.findViewById(R.id.selector_img);
            sale_state = (TextView) itemView.findViewById(R.id.sale_state);
        }
    }

    /**
     * Handles clicks for one bound row; only a click whose view id is check_container acts,
     * toggling that row's checked state.
     */
    private class Listener implements View.OnClickListener, View.OnLongClickListener {
        Activity activity;
        int position;
        ViewGroup viewGroup;
        ViewGroup checkGropu;

        public Listener(Activity activity, int position, ViewGroup viewGroup, ViewGroup checkGropu) {
            this.activity = activity;
            this.position = position;
            this.viewGroup = viewGroup;
            this.checkGropu = checkGropu;
            this.viewGroup.setOnClickListener(this);
            this.checkGropu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_container:
                    setChecked(position);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            setCheckModel(true);
            onItemLongClick();
            return false;
        }
    }

    /**
     * Flips the item's isChecked flag and rebinds all rows so its check icon redraws.
     */
    public void setChecked(int position) {
        boolean temp = list.get(position).isChecked;
        list.get(position).isChecked = !temp;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after removing.
     */
    public void removeItem(int position) {
        list.remove(position);
    }


    public GoodListBean.DataBean getItem(int position){
        return list.get(position);
    }

    public void setCheckModel(boolean b) {
        isDeleteModel = b;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
    public abstract void onItemLongClick();

    /**
     * Removes every checked item in one pass; after each removal i is decremented, so the element
     * that shifted into slot i is tested next. For flags [true, true, false], i=0 removes the
     * first item, i returns to 0 and removes the second, and one unchecked item is left.
     */
    public void removeDeleteItem() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked) {
                list.remove(i);
                i --;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Refills the held list in place so the caller's reference stays current; passing that same
     * list instance leaves it empty, because it is cleared before addAll copies from it.
     */
    public void clearAndAddAll(List<GoodListBean.DataBean> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }
}
