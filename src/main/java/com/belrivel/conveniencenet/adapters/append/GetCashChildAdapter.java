/*
 * Renders one month's withdrawal records as list rows. Each row shows the record id, a day in
 * Chinese date format and the amount with a minus sign. GetCashDetailAdapter creates one of these
 * for each month group, from that group's record list. Rows are recycled through a ViewHolder kept
 * in each row view's tag.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.GetCashBean;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GetCashChildAdapter extends BaseAdapter {
    private Toast toast;

    /**
     * Held by reference and read directly by getCount and getView, so it must not be null.
     */
    private List<GetCashBean.DataBeanX.DataBean> lists;

    private Activity activity;

    private LayoutInflater layoutInflater;


    public GetCashChildAdapter(Activity activity, List<GetCashBean.DataBeanX.DataBean> list) {
        this.lists = list;
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public GetCashBean.DataBeanX.DataBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is handed in. Its holder goes into the
        // view's tag, so later calls reuse the looked-up child views instead of searching again.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = BoundViewHelper.boundView(viewHolder, ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.activity_myaccount_detail_item, null)));
            view.setTag(viewHolder);
            viewHolder.initView(view);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }

        String date  = lists.get(i).getCreate_date_details();
        viewHolder.text1.setText("订单号：" + lists.get(i).getCash_id());

        // The date string must be at least 10 characters long. Indices 0-3 give the year, 5-6 the
        // month and 8-9 the day, so a yyyy-MM-dd value becomes yyyy年MM月dd日 and the separators at 4
        // and 7 are dropped. A shorter string throws StringIndexOutOfBoundsException.
        viewHolder.text2.setText(date.substring(0,4)  + "年" + date.substring(5,7) + "月" + date.substring(8,10) + "日");

        // A record with cash value 50 shows as -50元.
        viewHolder.text3.setText("-" + lists.get(i).getCash() + "元");

        // Withdrawal rows have no click action, so the arrow from the shared row layout is hidden.
        viewHolder.iconArrowright.setVisibility(View.GONE);

        return view;
    }


    /**
     * 吐丝
     *
     * @param s 说啥
     */
    private void showToast(@NonNull String s) {
        // The Toast is created once and afterwards only gets new text, so repeated messages
        // replace the one on screen instead of queueing.
        if (toast == null) {
            toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    /**
     * Caches the row's child views. initView must run once, right after the row is inflated.
     */
    static class ViewHolder {

        protected TextView text3;
        protected TextView text1;
        protected TextView text2;
        protected ImageView iconArrowright;


        private void initView(View view) {
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text3 = (TextView) view.findViewById(R.id.text3);
            iconArrowright = (ImageView) view.findViewById(R.id.icon_arrowright);

        }
    }

}
