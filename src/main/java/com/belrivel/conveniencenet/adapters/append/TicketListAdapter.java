/*
 * Turns a list of ticket entries into RecyclerView rows, and opens the store detail screen when a
 * row is tapped. The constructor keeps the given list by reference and takes the inflater from the
 * activity. onCreateViewHolder inflates and scales a row, ViewHolder caches its child views, and
 * onBindViewHolder fills them from the entry at that position. addAll and replcae change the same
 * list object the caller passed in and then ask for a full refresh, so getItemCount reflects the
 * latest contents.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.bean.appendbeans.TicketListBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The caller's own list object, not a copy, so outside edits change what the adapter shows
     * once a notify call runs.
     */
    private List<TicketListBean.DataBeanX.DataBean> list;
    private LayoutInflater inflater;

    public TicketListAdapter(Activity activity, List<TicketListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the row unattached for RecyclerView to attach later.
        // The root of item_ticket is cast to ViewGroup, so a root that is not a ViewGroup throws
        // ClassCastException here.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) inflater.inflate(R.layout.item_ticket, null)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener below can capture this row's entry.
        final TicketListBean.DataBeanX.DataBean data = list.get(position);
        holder.title.setText(data.getShop_name());
        // The avatar field is a relative path appended to a fixed server prefix.
        holder.sdvCouponHead.setImageURI(Uri.parse("http://www.app-server.example/" + data.getShop_avatar()));
        // The ticket name and the ticket content go on two lines of the same view.
        holder.content.setText(data.getTicket_name() + "\n" + data.getTicket_content());
        holder.distance.setText(data.getDistance() + "米");
        holder.ticketnum.setText("剩余数量：" + data.getTicket_number());
        // A count above zero makes the ticket claimable. For 3, the row shows a remaining count of
        // 3 and the claim label on the theme background; for 0 or less, it shows the sold-out
        // label on gray. Both branches set the text and the background, because a recycled holder
        // keeps the previous row's state.
        if (data.getTicket_number() > 0) {
            holder.ticketText.setText("立即领取");
            holder.ticketText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.solid_subject_stroke_null_corner));
        } else {
            holder.ticketText.setText("已领完");
            holder.ticketText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.solid_gray_stroke_null_corner));
        }
        // A new listener is set on every bind so that a recycled row opens the shop of its current
        // entry, passed under the key "jid".
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, StoreDetailActivity.class).putExtra("jid", data.getShop_id()));
            }
        });
    }

    /**
     * Appends to the held list and then refreshes every row, rather than notifying only the
     * inserted range.
     */
    public void addAll(List<TicketListBean.DataBeanX.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list and refills it through addAll, so only one refresh is issued.
     */
    public void replcae(List<TicketListBean.DataBeanX.DataBean> list) {
        this.list.clear();
        addAll(list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once per row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected SimpleDraweeView sdvCouponHead;
        protected TextView content;
        protected ImageView locationImg;
        protected TextView distance;
        protected TextView ticketText;
        protected TextView ticketnum;
        protected LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            sdvCouponHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_coupon_head);
            content = (TextView) itemView.findViewById(R.id.content);
            locationImg = (ImageView) itemView.findViewById(R.id.location_img);
            distance = (TextView) itemView.findViewById(R.id.distance);
            ticketText = (TextView) itemView.findViewById(R.id.ticket_text);
            ticketnum = (TextView) itemView.findViewById(R.id.ticketnum);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
