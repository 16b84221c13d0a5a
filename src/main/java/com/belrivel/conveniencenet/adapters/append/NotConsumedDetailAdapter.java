/*
 * Shows entries grouped by date in a RecyclerView: each row shows a year-month heading, the
 * group's money total, and a nested AppAdaptList fed by a NotConsumedDetailChildAdapter over that
 * group's entries.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.NotConsumedBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.view.AppAdaptList;

import java.util.List;

public class NotConsumedDetailAdapter extends RecyclerView.Adapter<NotConsumedDetailAdapter.ViewHolder>{
    List<NotConsumedBean.DataBeanX> list;
    Activity activity;
    LayoutInflater inflater;

    public NotConsumedDetailAdapter(List<NotConsumedBean.DataBeanX> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)inflater.inflate(R.layout.activity_myaccount_detail_group,null));
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The date is cut at fixed offsets: characters 0–3 give the year and 5–6 the month, so a
        // value laid out as yyyy-MM or longer works, while a shorter string makes substring throw
        // and a null date fails before that.
        String date = list.get(position).getDate();
        holder.date.setText(date.substring(0,4)+"年"+date.substring(5,7)+"月");
        holder.totalValue.setText(list.get(position).getDate_money());
        // A new child adapter is made on every bind, so the nested list follows the group bound to
        // this holder when holders are recycled.
        holder.listview.setAdapter(new NotConsumedDetailChildAdapter(activity,list.get(position).getData()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView date;
        protected TextView totalValue;
        protected AppAdaptList listview;
        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            totalValue = (TextView) itemView.findViewById(R.id.total_value);
            listview = (AppAdaptList) itemView.findViewById(R.id.listview);
        }
    }
}
