/*
 * Shows withdrawal history grouped by month in a RecyclerView. Each group row shows the month and
 * that month's total, and holds a nested list driven by a GetCashChildAdapter built from the
 * group's own records. The group layout is the same one IncomeDetailAdapter uses.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.GetCashBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.view.AppAdaptList;

import java.util.List;

public class GetCashDetailAdapter extends RecyclerView.Adapter<GetCashDetailAdapter.ViewHolder> {
    Activity activity;
    List<GetCashBean.DataBeanX> list;
    LayoutInflater inflater;

    public GetCashDetailAdapter(List<GetCashBean.DataBeanX> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public GetCashDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // The view is inflated with no parent, so the inflater applies no layout params from the
        // layout's root. The scaling helper then receives the view before it is wrapped in a
        // holder.
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) inflater.inflate(R.layout.activity_myaccount_detail_group, null));
        return new GetCashDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetCashDetailAdapter.ViewHolder holder,
                                 final int position) {
        String date = list.get(position).getDate();
        // Only the year and month are shown, taken from indices 0-3 and 5-6. The date therefore
        // needs at least 7 characters, and a value starting with yyyy-MM shows as yyyy年MM月.
        holder.date.setText(date.substring(0, 4) + "年" + date.substring(5, 7) + "月");
        // The month total is shown exactly as the record supplies it, with no formatting.
        holder.totalValue.setText(list.get(position).getDate_money());
        // A new child adapter is built on every bind, so a recycled group row always lists the
        // records of its current position.
        GetCashChildAdapter adapter = new GetCashChildAdapter(activity, list.get(position).getData());
        holder.listview.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the group row's child views once, when the holder is created; onBindViewHolder only
     * fills them in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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
