/*
 * Shows one shop's activity posts in a pull-to-refresh list. initParms reads the numeric "key"
 * extra into the request's jid, and initViews wires the views and calls initData. initData runs
 * the GetMineShopActivity request, whose callbacks rebuild the shared list and hand it to
 * DiscountAdapter in onEnd. Each row binds the shop name, time, image, expandable content and a
 * nested three-column picture grid. The activity itself is registered as those views' click
 * listener, and widgetClick switches on the clicked view's id. Two SparseBooleanArrays hold
 * per-position expand state, and the isShow flag gates the layout listeners that set the "全文"/"收起"
 * toggle label.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.indexbeans.discountbeans.DiscountData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.ImageDataBean;
import com.belrivel.conveniencenet.data.model.internetbeans.MineShopActivityBean;
import com.belrivel.conveniencenet.fragments.simplefragments.ShowImageFragment;
import com.belrivel.conveniencenet.internet.GetMineShopActivity;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShopMotionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private static final String KEY_POSITION = "KEY_POSITION";
	protected RelativeLayout layout_null;
	protected SwipeRefreshLayout swipeLayout;
	protected RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private DiscountAdapter adapter;
	/**
	 * Optional selection listener; every use below checks it for null first.
	 */
	private CallBackValue callBackValue;

	private int type;
	private int type2;
	/**
	 * Rows for the outer list. After the first reply the adapter holds this same instance, so
	 * edits made here show up on the next notify.
	 */
	private ArrayList<DiscountData> list = new ArrayList<>();
	/**
	 * Ends true only when the loop in widgetClick finds every row selected.
	 */
	private boolean isShowAll = false;
	/**
	 * Stays false until reloadDatas runs; the ViewTreeObserver listeners added in onBindViewHolder
	 * do nothing while it is false.
	 */
	private boolean isShow = false;
	/**
	 * Per-position collapse state handed to ExpandableTextView.setText; replaceDatas recreates it
	 * empty.
	 */
	private SparseBooleanArray sparseBooleanArray;
	/**
	 * Per-position expanded flag written by the expand-state listener and read to pick the toggle
	 * label; replaceDatas also recreates it empty.
	 */
	private SparseBooleanArray sparseBooleanArray2;
	/**
	 * select(false) is sent while binding any unselected row, and select(true) is sent once every
	 * row is selected.
	 */
	public interface CallBackValue{
		void sendMessageValue(boolean select, boolean isAllShow);
		 void select(boolean select);
	}

	/**
	 * Shop id from the launching intent. It is parsed as an int both for the request and for each
	 * DiscountData, so it must be a numeric string.
	 */
	String  key;
	protected TextView no_data_text;
	/**
	 * One request object serves every initData call; initParms sets its jid before the first
	 * execute.
	 */
	GetMineShopActivity getMineShopActivity  =  new   GetMineShopActivity(0, new AsyCallBack<MineShopActivityBean>() {

		@Override
		public void onSuccess(String toast, int type, MineShopActivityBean mineShopActivityBean) throws Exception {
			super.onSuccess(toast, type, mineShopActivityBean);

			// The list is cleared on every reply. Failures leave the previous entries in list,
			// and onEnd still passes them to the adapter.
			list.clear();
			// Only code 200 fills the list. Any other code shows the empty layout, and because the
			// list was just cleared, onEnd then shows zero rows.
			if(mineShopActivityBean.getCode()==200){
				layout_null.setVisibility(View.GONE);
				// Each DataBean becomes one DiscountData. The last argument is the same parsed key
				// for every row.
				for (int i = 0; i <mineShopActivityBean.getData().size() ; i++) {
					List<MineShopActivityBean.DataBean> data = mineShopActivityBean.getData();
					Log.e("getMineShopActivity", "onSuccess："+i);
					list.add(new  DiscountData(data.get(i).getHeadimg() ,data.get(i).getSname(),data.get(i).getContent(),
							data.get(i).getActimgs(),data.get(i).getActimgs_thumb(),data.get(i).getId(),data.get(i).getTid(),data.get(i).getCreate_time(),Integer.parseInt(key)));
					Log.d(TAG + "-->llllllllll" + list.toString());

				}



			}else{
				layout_null.setVisibility(View.VISIBLE);
				no_data_text.setText("商家暂无任何活动");

			}


		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			layout_null.setVisibility(View.VISIBLE);
			no_data_text.setText("数据加载失败");
			Toast.makeText(activity, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			// The adapter is created lazily on the first reply, so the RecyclerView has no adapter
			// before then.
			if (adapter == null) {
				adapter = new DiscountAdapter(new ArrayList<DiscountData>(0));
				recyclerView.setAdapter(adapter);
			}
			// Whatever list holds at this point is shown, and the spinner started in initData is
			// stopped.
			adapter.replaceDatas(list);
			swipeLayout.setRefreshing(false);
		}
	});

	private void initData() {
		// The spinner is shown before the request starts; onEnd hides it again.
		swipeLayout.setRefreshing(true);
		getMineShopActivity.execute(activity);

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_append_shop_motion);
	}

	@Override
	public void initParms(Bundle parms) {
		// A missing or non-numeric "key" extra makes Integer.parseInt throw here.
		Intent  intent = getIntent();
		key = intent.getStringExtra("key");
		getMineShopActivity.jid =Integer.parseInt(key);

	}

	@Override
	public void initViews(View view) {
		// The request started by initData at the end of this method uses the jid set in initParms.
		recyclerView = (RecyclerView)view.findViewById(R.id.rv_mineattention);
		no_data_text = (TextView)view.findViewById(R.id.tv_no_data);
		layout_null = (RelativeLayout)view.findViewById(R.id.rl_attention_null);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_attention);
		swipeLayout.setColorSchemeResources(R.color.colorPrimary);
		swipeLayout.setOnRefreshListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setHasFixedSize(true);
		setTitle("商家动态");
		initData();

	}



	@Override
	public void widgetClick(View v) {
		switch (v.getId()){
			// Picture cell in a nested grid; its tag is the ImageDataBean set in
			// DiscountPicListAdapter.onBindViewHolder.
			case R.id.sdv_discountlist_piclist:
				Log.d(TAG + "--> 查看大图");
				showImage((ImageDataBean) v.getTag());

				break;
			// Check mark on a row; its tag is the row position. The row's select flag is flipped
			// from the view's current state, and then the rows are rebound.
			case R.id.iv_discount_duihao:
				Log.d(TAG + "--> 对号是否选中" + v.isSelected());
				int position = (int) v.getTag();
				list.get(position).setSelect(!v.isSelected());
				adapter.replaceDatas(list);
				// The method returns at the first unselected row, so select(true) is sent only
				// when every row is selected. For an empty list, isShowAll keeps its previous
				// value.
				for (int i = 0; i < list.size(); i++) {
					isShowAll = list.get(i).isSelect();
					if (!isShowAll) {
						return;
					}
				}

				if (isShowAll && callBackValue != null) {
					callBackValue.select(true);
				}
				Log.i(""+position);

				break;
			case R.id.bn_discountlist_attention:
				Log.d(TAG + "--> 关注");


				// A stored uid equal to the default "-1" means nobody is logged in. The user is
				// sent to LoginActivity with INDEX_KEY 2 and this class as LOGIN_KEY.
				final String uid = BaseApplication.spUtils.getString("uid", "-1");
				if (uid.equals("-1")) {//未登录
					Toast.makeText(activity, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("INDEX_KEY", 2);
					bundle.putSerializable("LOGIN_KEY", activity.getClass());
					intent.putExtras(bundle);
					startActivity(intent);
					return;
				}
				// The tag must be a DiscountData. When its jid matches the stored shop jid, the
				// user cannot follow the shop, because it is their own.
				if (String.valueOf(((DiscountData) v.getTag()).getJid()).equals(BaseApplication.spUtils.getString("jid", "-1"))) {
					Toast.makeText(activity, "不能关注自己的店铺", Toast.LENGTH_SHORT).show();
					return;
				}
				// The selection is flipped before the request so the label changes at once. The
				// callbacks flip it back on failure or a non-200 code, and onEnd rewrites the
				// label from the final state.
				v.setSelected(!v.isSelected());

				((TextView) v).setText(v.isSelected() ? "关注" : "已关注");
				final DiscountData discountData = (DiscountData) v.getTag();
				new GetToAttention(String.valueOf(discountData.getJid()), uid, new AsyCallBack<SimpleData>() {
					@Override
					public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
						super.onSuccess(toast, type, simpleData);
						if (simpleData.getCode() == 200) {
							// Every row with the same jid has its attention flag flipped, because
							// one shop can appear in several rows.
							for (DiscountData discountData1 : list) {
								if (discountData1.getJid() == discountData.getJid()) {
									discountData1.setAttention(!discountData1.isAttention());
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							v.setSelected(v.isSelected() ? false : true);
							Toast.makeText(activity, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						v.setSelected(!v.isSelected());
						Toast.makeText(activity, "关注失败，请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
						((TextView) v).setText(v.isSelected() ? "关注" : "已关注");
					}
				}).execute(activity);

				break;

		}




	}


	/**
	 * Reloads the list; type and type2 are only logged.
	 */
	public void loadDatas(){
		Log.d(TAG + "--> loadDatas : type = " + type + ",type2 = " + type2 + ",position = ");
		initData();

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void onRefresh() {
		initData();
	}


	/**
	 * Turns on isShow so the layout listeners start updating the toggle label, then reloads. When
	 * the first visible row is not 0, it first jumps to the top.
	 */
	public void reloadDatas(){
		Log.d(TAG + "--> reloadDatas:firstPosition = " + linearLayoutManager.findFirstVisibleItemPosition());
		isShow = true;
		if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
			initData();
		}else {
			linearLayoutManager.scrollToPositionWithOffset(0,0);
			initData();
		}
	}

	/**
	 * Opens the viewer on row group_position at picture child_position, passing both the full and
	 * the thumbnail URL lists. For example, ImageDataBean(2, 1) opens row 2's pictures at index 1.
	 * Nothing happens while the list is empty.
	 */
	private void showImage(ImageDataBean imageDataBean) {
		if (list.size() > 0) {
			List<String> picList = list.get(imageDataBean.getGroup_position()).getPicList();
			List<String> picListTrumb = list.get(imageDataBean.getGroup_position()).getPicListTrumb();
			ShowImageFragment showImageFragment = ShowImageFragment.newInstance(
					new ShowImageFragment.ShowImageData(imageDataBean.getChild_position(), picList, picListTrumb));
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(showImageFragment, "showImage");
			// commitAllowingStateLoss lets the add go through even after the state has been saved.
			ft.commitAllowingStateLoss();
		}
	}




	/**
	 * Outer list adapter. Rows are bound by walking the item layout's view tree and matching views
	 * by type and id rather than through holder fields.
	 */
	private class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountHolder> {
		private List<DiscountData> list;

		public DiscountAdapter(List<DiscountData> list) {
			this.list = list;
		}

		/**
		 * Both expand-state arrays are recreated here, so expand state recorded before any reload
		 * or check-mark click is dropped.
		 */
		public void replaceDatas(List<DiscountData> list) {
			this.list = list;
			sparseBooleanArray = new SparseBooleanArray(list.size());
			sparseBooleanArray2 = new SparseBooleanArray(list.size());
			Log.d(TAG + "--> replaceDatas list = " + this.list.toString());
			Log.d(TAG + "--> replaceDatas list size = " + this.list.size());
			notifyDataSetChanged();
		}

		@Override
		public DiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Log.e("onCreateViewHolder", "onSuccess："+viewType);
			View view = LayoutInflater.from(activity).inflate(R.layout.item_discountlist, null);
			ViewUtils.loadView(activity, view);
			return new DiscountHolder(view);
		}

		@Override
		public void onBindViewHolder(DiscountHolder holder, final int position) {
			Log.e("onBindViewHolder", "position="+position);
			ViewGroup parentView = (ViewGroup) holder.parentView;
             int childCount = parentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
            	Log.e("onBindViewHolder", "childCount="+childCount);
				View view = parentView.getChildAt(i);
				 if (view instanceof ViewGroup) {
					ViewGroup childView = (ViewGroup) view;
					int i1 = childView.getChildCount();
					for (int j = 0; j < i1; j++) {
						View view1 = childView.getChildAt(j);
						if(view1 instanceof ImageView){
							// The check mark is shown only when the row's isShow is true. An
							// unselected row sends select(false), so a listener can drop an
							// all-selected state.
							view1.setVisibility(list.get(position).isShow() ? View.VISIBLE : View.GONE);
							if (!list.get(position).isSelect()&& callBackValue != null) {
								callBackValue.select(false);
							}
							view1.setSelected(list.get(position).isSelect());
							view1.setTag(position);
							view1.setOnClickListener(ShopMotionActivity.this);
						}

						if (view1 instanceof RelativeLayout) {
							RelativeLayout relativeLayout = (RelativeLayout) view1;
							relativeLayout.setOnClickListener(ShopMotionActivity.this);
							int childCount1 = relativeLayout.getChildCount();
							for (int k = 0; k < childCount1; k++) {
								View view2 = relativeLayout.getChildAt(k);
								final int tid = list.get(position).getTid();
								if(view2 instanceof SimpleDraweeView){
									// The Fresco request loads the row's picUrl from the media
									// host, resized to 100x100. Passing the old controller lets a
									// recycled row reuse it.
									ImageRequest imageRequest = ImageRequestBuilder
											.newBuilderWithSource(Uri.parse( "http://www.media-host.example/"+list.get(position).getPicUrl()))
											.setResizeOptions(new ResizeOptions(100, 100))
											.build();
									DraweeController draweeController = Fresco.newDraweeControllerBuilder()
											.setImageRequest(imageRequest)
											.setOldController(((SimpleDraweeView) view2).getController())
											.setControllerListener(new BaseControllerListener())
											.build();
									((SimpleDraweeView) view2).setController(draweeController);
									// The tag is "tid,jid"; for example, tid 5 and jid 12 give
									// "5,12".
									view2.setTag(String.valueOf(tid)+ "," +list.get(position).getJid());
									view2.setOnClickListener(ShopMotionActivity.this);
								}

								if(view2 instanceof TextView){
									switch (view2.getId()){
										case R.id.bn_discountlist_attention:
											// The follow button is hidden on every row of this
											// list.
											view2.setVisibility(View.GONE);
											break;
										case R.id.tv_discountlist_title:
											((TextView)view2).setText(list.get(position).getShopName());
											view2.setTag(String.valueOf(tid) + "," + list.get(position).getJid());
											view2.setOnClickListener(ShopMotionActivity.this);
											break;

										case R.id.tv_discount_time:
											((TextView)view2).setText(list.get(position).getTime());
											break;

									}
								}
								if (view2 instanceof ExpandableTextView) {
									final ExpandableTextView expandableTextView = (ExpandableTextView) view2;
									expandableTextView.setText(list.get(position).getShopContent(), sparseBooleanArray, position);
									ViewTreeObserver observer = ShopMotionActivity.this.recyclerView.getViewTreeObserver();
									// A recycled holder still has listeners from its earlier row
									// on the RecyclerView's shared observer. They are removed
									// first, so each holder keeps at most one pair.
									if (holder.layoutListener != null) {
										observer.removeGlobalOnLayoutListener(holder.layoutListener);
										observer.removeOnPreDrawListener(holder.preDrawListener);
										holder.layoutListener = null;
										holder.preDrawListener = null;
									}
									// Empty content hides both the text and its toggle label, and
									// no listeners are added for that row.
									if (list.get(position).getShopContent().equals("")) {
										expandableTextView.setVisibility(View.GONE);
										holder.textView.setVisibility(View.GONE);
									} else {

										int expandCunt = expandableTextView.getChildCount();
										// While isShow is true, the label follows the visibility
										// of the ExpandableTextView's ImageButton. When the button
										// is GONE the label is cleared. When it is VISIBLE, an
										// empty label becomes "全文"; otherwise sparseBooleanArray2
										// picks "收起" or "全文".
										observer.addOnGlobalLayoutListener(holder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
											@Override
											public void onGlobalLayout() {
												if (isShow) {
													int expandCunt =expandableTextView.getChildCount();
													for (int i1 = 0; i1 < expandCunt; i1++) {
														if (expandableTextView.getChildAt(i1) instanceof ImageButton) {
															View view = expandableTextView.getChildAt(i1);
															int visibility = view.getVisibility();
															if (visibility == View.GONE) {
																holder.textView.setText("");
															}
															if (visibility == View.VISIBLE) {
																holder.textView.setText(holder.textView.getText().equals("") ? "全文" : sparseBooleanArray2.get(position) ? "收起" : "全文");
															}
															holder.textView.setVisibility(visibility);
														}

													}

												}
											}
										});

										// Runs the same check before each draw, so the label stays
										// in step even without a layout pass. Returning true never
										// cancels the draw.
										observer.addOnPreDrawListener(holder.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
											@Override
											public boolean onPreDraw() {
												if (isShow) {
													int expandCunt = expandableTextView.getChildCount();
													for (int i1 = 0; i1 < expandCunt; i1++) {
														if (expandableTextView.getChildAt(i1) instanceof ImageButton) {
															View view = expandableTextView.getChildAt(i1);
															int visibility = view.getVisibility();
															if (visibility == View.GONE) {
																holder.textView.setText("");
															}
															if (visibility == View.VISIBLE) {
																holder.textView.setText(holder.textView.getText().equals("") ? "全文" : sparseBooleanArray2.get(position) ? "收起" : "全文");
															}

															holder.textView.setVisibility(visibility);
														}
													}
												}
												return true;
											}
										});
										// Records the new state for this position, which the
										// observer listeners read later, and sets the label at
										// once.
										expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
											@Override
											public void onExpandStateChanged(TextView textView, boolean isExpanded) {
												sparseBooleanArray2.put(position, isExpanded);
												holder.textView.setText(isExpanded ? "收起" : "全文");
											}
										});

									}
								}

								// Nested three-column picture grid with a new adapter built on
								// each bind. It is filled with thumbnails when the row has any,
								// otherwise with the full pictures. The row position lets clicks
								// map back to this row.
								if (view2 instanceof RecyclerView) {
									Log.d(TAG + "--> recycler");
									RecyclerView recyclerView = (RecyclerView) view2;
									GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
									recyclerView.setLayoutManager(gridLayoutManager);
									DiscountPicListAdapter picListAdapter = new DiscountPicListAdapter(list.get(position).getPicList(), position);
									recyclerView.setAdapter(picListAdapter);
									picListAdapter.replaceData(list.get(position).getPicListTrumb().size() > 0 ? list.get(position).getPicListTrumb() : list.get(position).getPicList(), position);

								}

							}


						}

					}


				}
				
			}
			
			 
		}

		@Override
		public int getItemCount() {
			Log.e("getItemCount",""+list.size());
			return list.size();
		}

		/**
		 * Keeps the toggle label and the two observer listeners registered for this holder, so the
		 * next bind can remove them.
		 */
		class DiscountHolder extends RecyclerView.ViewHolder {
			View parentView;
			TextView textView;
			ViewTreeObserver.OnGlobalLayoutListener layoutListener;
			ViewTreeObserver.OnPreDrawListener preDrawListener;

			public DiscountHolder(View itemView) {
				super(itemView);
				this.parentView = itemView;
				textView = (TextView) parentView.findViewById(R.id.tv_discountlist_allcontent);
			}
		}

	}

	/**
	 * Grid adapter for one row's pictures. position is the outer row index, and it is stored in
	 * each cell's ImageDataBean for showImage.
	 */
	private class DiscountPicListAdapter extends RecyclerView.Adapter<DiscountPicListAdapter.DiscountPicHolder> {
		private List<String> list;
		private int position;

		public DiscountPicListAdapter(List<String> list, int position) {
			this.list = list;
			this.position = position;
		}

		public void replaceData(List<String> list, int position) {
			this.list = list;
			this.position = position;
			notifyDataSetChanged();
		}

		@Override
		public DiscountPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(activity).inflate(R.layout.item_discountlist_piclist, null);
			ViewUtils.loadView(activity, view);
			return new DiscountPicHolder(view);
		}

		@Override
		public void onBindViewHolder(DiscountPicHolder holder, final int childPosition) {
			ImageView imageView = (ImageView) holder.parentView.findViewById(R.id.sdv_discountlist_piclist);

			// The last URL is kept under the imageloader_uri tag key. The placeholder is set only
			// when the cell switches to a different URL, so rebinding the same picture keeps its
			// current drawable.
			String uri = (String) imageView.getTag(R.id.imageloader_uri);
			String url = "http://www.media-host.example/" + list.get(childPosition);
			if (!url.equals(uri)) {
				imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_defaultimg));
			}
			imageView.setTag(R.id.imageloader_uri, url);
			GlideLoader.getInstance().get(activity, "http://www.media-host.example/" + list.get(childPosition), imageView, ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(ShopMotionActivity.this);
			// The plain tag holds ImageDataBean(row, cell), separate from the keyed tag above. For
			// example, the third picture of row 1 gives (1, 2).
			ImageDataBean imageDataBean = new ImageDataBean(position, childPosition);
			imageView.setTag(imageDataBean);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		class DiscountPicHolder extends RecyclerView.ViewHolder {
			View parentView;

			public DiscountPicHolder(View itemView) {
				super(itemView);
				parentView = itemView;
			}
		}
	}





}
