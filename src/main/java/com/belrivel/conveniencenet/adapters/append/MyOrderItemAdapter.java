/*
 * Supplies the order rows nested under one shop entry to a list view: each row shows the order
 * title, cover image, total price and a status label. getView inflates a row and stores a new
 * ViewHolder in its tag only when no recycled view is given. Otherwise it reuses the holder found
 * in that tag. The label is chosen from status first, then evaluate_star, then redeem_status.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.MyOrderBean;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyOrderItemAdapter extends BaseAdapter {

	private List<MyOrderBean.DataBean.OrderBean> lists;
	private Activity activity;
	private LayoutInflater layoutInflater;
	/**
	 * One Toast kept by showToast, so each new message replaces the text of the current toast
	 * instead of stacking another one.
	 */
	private Toast toast;

	public MyOrderItemAdapter(Activity activity, List<MyOrderBean.DataBean.OrderBean> lists) {
		this.lists = lists;
		this.activity = activity;
		this.layoutInflater = this.activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public MyOrderBean.DataBean.OrderBean getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.activity_append_myorder_item_child, null));
			// boundView's return value replaces convertView before initView looks up the child
			// views, and the holder is stored as the tag so later calls can reuse it.
			convertView=BoundViewHelper.boundView(viewHolder,convertView);
			viewHolder.initView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.typeName.setText(lists.get(position).getTitle());
		viewHolder.cover.setImageURI(Uri.parse("http://www.shop-server.example/"+lists.get(position).getBg_img()));
		// Status "1" with evaluate_star "0" shows "to review" for redeem_status "1" and "to use"
		// for "2", and any other redeem_status keeps the previous label; a nonzero star shows
		// "reviewed". Status "2" means refunding, "3" refunded, and anything else is shown as
		// unpaid. The equals calls require status to be non-null, and evaluate_star too when
		// status is "1".
		if(lists.get(position).getStatus().equals("1")){
			if(lists.get(position).getEvaluate_star().equals("0")){
				switch (lists.get(position).getRedeem_status()){
					case "1":
						viewHolder.statetext.setText("去评价    >");
						break;
					case "2":
						viewHolder.statetext.setText("待使用    >");
						break;
				}
			}else {
				viewHolder.statetext.setText("已评价    >");
			}
		}else if(lists.get(position).getStatus().equals("2")){
			viewHolder.statetext.setText("退款中    >");
		}else if(lists.get(position).getStatus().equals("3")){
			viewHolder.statetext.setText("已退款    >");
		}else {
			viewHolder.statetext.setText("未支付    >");
		}
		viewHolder.typeCharge.setText("￥" + lists.get(position).getTotal_price());

		return convertView;
	}

	private void showToast(@NonNull String s) {
		if (toast == null) {
			toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
		} else {
			toast.setText(s);
		}
		toast.show();
	}

	static class ViewHolder {
		protected SimpleDraweeView cover;
		protected TextView typeName;
		protected TextView typeCharge;
		protected TextView statetext;
		public void initView(View rootView){
			cover = (SimpleDraweeView) rootView.findViewById(R.id.cover);
			typeName = (TextView) rootView.findViewById(R.id.type_name);
			typeCharge = (TextView) rootView.findViewById(R.id.type_charge);
			statetext = (TextView) rootView.findViewById(R.id.statetext);
		}
	}

}
