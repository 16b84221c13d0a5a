/*
 * Lists the shops the user follows in a RecyclerView. Each row shows the shop's head image and
 * type icon, loaded by Fresco drawee views from paths appended to the service host. It also shows
 * the name, a star rating drawn through UIUtils.setStart, the review count, monthly sales, the
 * distance and the address. Tapping a row opens StoreDetailActivity with that shop's jid.
 * replaceDatas swaps in a new list and redraws every row.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.bean.appendbeans.MyAttentionShopBean;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.UIUtils;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.ViewHolder> {
    private Toast toast;

    /**
     * Backing list that getItem, onBindViewHolder and getItemCount read directly. replaceDatas
     * swaps it for the new reference it is given.
     */
    private List<MyAttentionShopBean.DataBean> lists;

    private Activity activity;

    private LayoutInflater layoutInflater;


    public MyAttentionAdapter(Activity activity, List<MyAttentionShopBean.DataBean> list) {
        this.lists = list;
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
    }
    /**
     * RecyclerView.Adapter has no getItem method, so this one serves the click Listener's lookups
     * by position.
     */
    public MyAttentionShopBean.DataBean getItem(int i) {
        return lists.get(i);
    }


    @Override
    public MyAttentionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the inflater applies no layout params from the
        // layout's root. The scaling helper receives the view before it becomes a holder.
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.new_item_favorable_content, null));

        return new MyAttentionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The record holds a relative image path. It is appended to the service host and parsed
        // into a Uri for the drawee view to load.
        holder.sdvIndexfourth.setImageURI(Uri.parse("http://www.service-host.example/" + lists.get(position).getHeadimg()));
        // The shop-type icon is built the same way, from the record's type_icon path joined to the
        // service host.
        holder.shopType.setImageURI(Uri.parse("http://www.service-host.example/" + lists.get(position).getType_icon()));
        holder.shopName.setText(lists.get(position).getSname());

        // Drawing the stars is handed to UIUtils.setStart, which gets the record's evaluate_star
        // value, the activity and the star ImageView.
        UIUtils.setStart(lists.get(position).getEvaluate_star(),activity,holder.evaluateStar);
        // A record with evaluate_num 12 shows as 12人评价.
        holder.evaluateNum.setText(lists.get(position).getEvaluate_num() + "人评价");
        // A record with sold_num 30 shows as 月售30份.
        holder.soldNum.setText("月售" + lists.get(position).getSold_num() + "份");

        // The distance is shown as the raw value followed by m, with no conversion, so 350 shows
        // as 350m.
        holder.tvIndexfourthDistance.setText(lists.get(position).getDistance() + "m");

        holder.address.setText("地址：" + lists.get(position).getAddress());

        //条目点击事件

        new Listener(holder.container, position);

    }

    /**
     * Swaps the adapter's list for the given one, logs its contents and then notifies the
     * RecyclerView, so every visible row is bound again from the new data.
     */
    public void replaceDatas(List<MyAttentionShopBean.DataBean> list) {
        this.lists.clear();
        this.lists = list;
        Log.d("ContentValues--> MyAttentionAdapterreplaceDatas list = " + list.toString());
        // A full-data change notice. Any item change animations are dropped, and all holders
        // rebind.
        notifyDataSetChanged();

    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // Reads the size at call time, so after replaceDatas it reports the size of the new list.
        return lists.size();
    }

    /**
     * 吐丝
     *
     * @param s 说啥
     */
    private void showToast(@NonNull String s) {
        if (toast == null) {
            // The Toast is created once and then only gets new text, so messages replace one
            // another instead of stacking.
            toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    /**
     * Looks up every child view once, when the holder is created; onBindViewHolder only fills in
     * their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected SimpleDraweeView sdvIndexfourth;
        protected SimpleDraweeView shopType;
        protected TextView shopName;
        protected ImageView evaluateStar;
        protected TextView evaluateNum;
        protected TextView soldNum;
        protected TextView tvIndexfourthDistance;
        protected TextView address;
        protected RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);

            sdvIndexfourth = (SimpleDraweeView) itemView.findViewById(R.id.sdv_indexfourth);
            shopType = (SimpleDraweeView) itemView.findViewById(R.id.shop_type);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            evaluateStar = (ImageView) itemView.findViewById(R.id.evaluate_star);
            evaluateNum = (TextView) itemView.findViewById(R.id.evaluate_num);
            soldNum = (TextView) itemView.findViewById(R.id.sold_num);
            tvIndexfourthDistance = (TextView) itemView.findViewById(R.id.tv_indexfourth_distance);
            address = (TextView) itemView.findViewById(R.id.address);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * 监听类
     */
    private class Listener implements android.view.View.OnClickListener {
        /**
         * The row container that receives the click and whose id onClick matches against.
         */
        ViewGroup v;
        /**
         * The adapter position captured at bind time. The shop record is fetched from it only when
         * the row is tapped.
         */
        int position;

        /**
         * 构造方法
         *
         * @param v
         * @param position
         */
        public Listener(ViewGroup v, int position) {
            this.v = v;
            this.position = position;
            // A view holds one click listener, so each bind's Listener replaces the previous one
            // on a recycled container, and taps follow the row's latest position.
            this.v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the container id is handled, and clicks from any other view id do nothing.
            switch (view.getId()) {

                case R.id.container: //条目点击事件
                    Intent intent = new Intent(activity, StoreDetailActivity.class);
                    // Passes the shop's jid, read through getItem at tap time, as the only extra
                    // for StoreDetailActivity.
                    intent.putExtra("jid",getItem(position).getJid());
                    activity.startActivity(intent);
                    break;

            }

        }
    }
}
