/*
 * Shows income history grouped by month in a RecyclerView. Each group row shows the month and that
 * month's total, and holds a nested list driven by an IncomeDetailChildAdapter built from the
 * group's own records. The group layout is the same one GetCashDetailAdapter uses.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.IncomeDetailBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.view.AppAdaptList;

import java.util.List;

public class IncomeDetailAdapter extends RecyclerView.Adapter<IncomeDetailAdapter.ViewHolder> {
    Activity activity;
    List<IncomeDetailBean.DataBeanX> list;
    LayoutInflater inflater;

    public IncomeDetailAdapter(List<IncomeDetailBean.DataBeanX> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public IncomeDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // The view is inflated with no parent, so the inflater applies no layout params from the
        // layout's root. The scaling helper receives the view before it becomes a holder.
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) inflater.inflate(R.layout.activity_myaccount_detail_group, null));
        return new IncomeDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IncomeDetailAdapter.ViewHolder holder,
                                 final int position) {
        String date = list.get(position).getDate();
        // Reads the year from indices 0-3 and the month from 5-6, so the date must have at least 7
        // characters. A value starting with yyyy-MM shows as yyyy年MM月.
        holder.date.setText(date.substring(0, 4) + "年" + date.substring(5, 7) + "月");
        // The month total is shown exactly as the record supplies it.
        holder.totalValue.setText(list.get(position).getDate_money());
        // A new child adapter on every bind keeps a recycled group row tied to the records of its
        // current position.
        IncomeDetailChildAdapter adapter = new IncomeDetailChildAdapter(activity, list.get(position).getData());
        holder.listview.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the group row's child views once, when the holder is created.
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
