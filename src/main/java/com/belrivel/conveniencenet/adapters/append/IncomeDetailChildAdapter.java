/*
 * Renders one month's income records as list rows. Each row shows the order id, a day in Chinese
 * date format and the amount with a plus sign. Tapping a row opens MyorderDetailActivity for that
 * record's order. Row views are recycled through a ViewHolder stored in the view's tag, and each
 * getView call attaches a fresh Listener so that clicks follow the row's current position.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.MyorderDetailActivity;
import com.belrivel.conveniencenet.bean.appendbeans.IncomeDetailBean;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IncomeDetailChildAdapter extends BaseAdapter {
    private Toast toast;

    /**
     * Held by reference; getCount, getView and the click handler all read it, so it must not be
     * null.
     */
    private List<IncomeDetailBean.DataBeanX.DataBean> lists;

    private Activity activity;

    private LayoutInflater layoutInflater;


    public IncomeDetailChildAdapter(Activity activity, List<IncomeDetailBean.DataBeanX.DataBean> list) {
        this.lists = list;
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public IncomeDetailBean.DataBeanX.DataBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in; otherwise the holder
        // saved in the tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = BoundViewHelper.boundView(viewHolder, ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.activity_myaccount_detail_item, null)));
            view.setTag(viewHolder);
            viewHolder.initView(view);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }

        String date  = lists.get(i).getCreate_date_details();
        viewHolder.text1.setText("订单号：" + lists.get(i).getOrder_id());

        // The date needs at least 10 characters. Year comes from 0-3, month from 5-6 and day from
        // 8-9, so yyyy-MM-dd becomes yyyy年MM月dd日 and a shorter string throws
        // StringIndexOutOfBoundsException.
        viewHolder.text2.setText(date.substring(0,4)  + "年" + date.substring(5,7) + "月" + date.substring(8,10) + "日");

        // A record with total_money 120 shows as +120元.
        viewHolder.text3.setText("+" + lists.get(i).getTotal_money() + "元");
        // The Listener constructor registers itself on the container. A view keeps only one click
        // listener, so on a recycled row this replaces the old listener, and clicks use the
        // position i that is being drawn now.
        new Listener(viewHolder.container,i);

        return view;
    }


    /**
     * 吐丝
     *
     * @param s 说啥
     */
    private void showToast(@NonNull String s) {
        // The single Toast is reused, so a new message replaces the one on screen.
        if (toast == null) {
            toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    /**
     * Caches the row's child views, including the clickable container. initView must run right
     * after inflation.
     */
    static class ViewHolder {

        protected LinearLayout container;
        protected TextView text2;
        protected TextView text3;
        protected TextView text1;
        protected ImageView iconArrowright;


        private void initView(View view) {
            container = (LinearLayout) view.findViewById(R.id.container);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text3 = (TextView) view.findViewById(R.id.text3);
            iconArrowright = (ImageView) view.findViewById(R.id.icon_arrowright);

        }
    }


    /**
     * 监听类
     */
    private class Listener implements android.view.View.OnClickListener {
        /**
         * The container the listener is attached to, which is also the view whose id onClick
         * checks.
         */
        ViewGroup v;
        /**
         * The list index captured when the row was bound. It is resolved through getItem only at
         * click time.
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
            // Registering here means creating a Listener is enough to make the row clickable; no
            // further call is needed.
            this.v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the container id is handled, and a click on any other view id does nothing.
            switch (view.getId()) {
                case R.id.container:
                    Intent intent = new Intent(activity, MyorderDetailActivity.class);
                    // Looks up the order id from the record at the captured position at the moment
                    // of the tap, and passes it to MyorderDetailActivity.
                    intent.putExtra("order_id", getItem(position).getOrder_id());
                    intent.putExtra("is_shop_model", getItem(position).getOrder_id());
                    activity.startActivity(intent);
                    break;
            }

        }
    }


}
