/*
 * Shows a list of order records as rows with an order number, a formatted date and a "+amount"
 * line, and opens an order-detail screen when a row is tapped. getView inflates and scales a row
 * layout once per new row, caches its child views in a ViewHolder kept as the view's tag, and
 * refills them from the bean at that position on every call. Each bind also attaches a fresh
 * Listener to the row container, so a recycled row always carries the position it currently shows.
 * The adapter reads the list given to the constructor directly, so callers that change it must
 * call notifyDataSetChanged themselves.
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
import com.belrivel.conveniencenet.bean.appendbeans.NotConsumedBean;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class NotConsumedDetailChildAdapter extends BaseAdapter{
    private Activity activity;
    /**
     * Held by reference from the constructor; getCount, getItem and getView read it live.
     */
    private List<NotConsumedBean.DataBeanX.DataBean> lists;
    private LayoutInflater layoutInflater;
    public NotConsumedDetailChildAdapter(Activity activity, List<NotConsumedBean.DataBeanX.DataBean> lists) {
        this.lists = lists;
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public NotConsumedBean.DataBeanX.DataBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row pays for inflation, scaling and view lookups; a recycled row takes its
        // holder back from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, passed through the scaling helper, and the
            // result of BoundViewHelper.boundView becomes the row view.
            convertView = BoundViewHelper.boundView(viewHolder, ScaleScreenHelperFactory.getInstance()
                    .loadView((ViewGroup) layoutInflater.inflate(R.layout.activity_myaccount_detail_item,null) ));
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null date here makes the substring calls below throw NullPointerException.
        String date = this.lists.get(position).getCreate_date_details();

        viewHolder.text1.setText("订单号："+this.lists.get(position).getOrder_id());
        // Expects the date to begin as yyyy-MM-dd: characters 0–3 become the year, 5–6 the month
        // and 8–9 the day, each followed by its Chinese unit; a string shorter than 10 characters
        // throws StringIndexOutOfBoundsException.
        viewHolder.text2.setText(date.substring(0,4)+"年"+date.substring(5,7)+"月"+date.substring(8,10)+"日");
        viewHolder.text3.setText("+"+this.lists.get(position).getTotal_money()+"元");

        //绑定条目点击事件
        new Listener(viewHolder.container,position);
        return convertView;//得到条目
    }

    static class ViewHolder{
        protected TextView text1;
        protected TextView text2;
        protected TextView text3;
        protected ImageView iconArrowright;
        protected LinearLayout container;
        private void initView(View rootView){
            container = (LinearLayout)rootView.findViewById(R.id.container);
            text1 = (TextView)rootView.findViewById(R.id.text1);
            text2 = (TextView)rootView.findViewById(R.id.text2);
            text3 = (TextView)rootView.findViewById(R.id.text3);
            iconArrowright = (ImageView)rootView.findViewById(R.id.icon_arrowright);
        }
    }

    private Toast toast;
    /**
     * Keeps one Toast and only swaps its text, so a new message replaces the one on screen instead
     * of queuing behind it.
     */
    private void showToast(@NonNull String s){
        if(toast == null){
            toast = Toast.makeText(activity,s,Toast.LENGTH_SHORT);
        }else{
            toast.setText(s);
        }
        toast.show();
    }

    private class Listener implements View.OnClickListener{
        ViewGroup container;
        int position;
        public Listener(ViewGroup container, int position) {
            this.container = container;
            this.position = position;
            // Registering in the constructor means creating a Listener is enough to bind it, and
            // it replaces whatever listener the recycled container had.
            this.container.setOnClickListener(Listener.this);
        }

        @Override
        public void onClick(View v) {
            // Only the container gets this listener, so the container case is the one that runs;
            // it puts the row's order id under both extra keys before starting
            // MyorderDetailActivity.
            switch (v.getId()){
                case R.id.container:
                    Intent intent = new Intent(activity,MyorderDetailActivity.class);
                    intent.putExtra("order_id",getItem(position).getOrder_id());
                    intent.putExtra("is_shop_model",getItem(position).getOrder_id());
                    activity.startActivity(intent);
                    break;
            }
        }
    }
}
