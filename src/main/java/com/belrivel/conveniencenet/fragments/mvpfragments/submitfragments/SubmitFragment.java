/*
 * Hosts the form for publishing a posting, or for editing one when an id argument is present, and
 * keeps the form's values in one of two request objects: sendDatas for a new posting and editDatas
 * for an edit. Opening the type, picture and time pickers, loading an existing posting and sending
 * are delegated to the presenter supplied through setPresenter, and the presenter answers through
 * the SubmitContracts.View methods below. Several of those answers post codes to a Handler, so
 * their UI work runs on that handler's looper. Submitting validates the fields in a fixed order
 * and sets isUploading to block repeated taps; an upload error clears it again.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.SubmitTypeActivity;
import com.belrivel.conveniencenet.bean.indexbeans.SubmitEditDatas;
import com.belrivel.conveniencenet.bean.indexbeans.SubmitSendDatas;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitTypeOne;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitTypeTwo;
import com.belrivel.conveniencenet.bean.indexbeans.transmit.EffectiveTimdDatas;
import com.belrivel.conveniencenet.contracts.SubmitContracts;
import com.belrivel.conveniencenet.data.interfaces.DataInterface;
import com.belrivel.conveniencenet.data.model.SubmitChangeData;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.MyTextUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.BottomPopWindow;
import com.module.selector.MultiImageSelectorActivity;
import com.zcx.helper.util.UtilClear;

import java.util.ArrayList;
import java.util.List;

public class SubmitFragment extends BaseFragment implements SubmitContracts.View {

	/**
	 * Submit button; its clicks reach widgetClick through the fragment's listener.
	 */
	private View bnSubmit;
	/**
	 * Title passed to newInstance; onPause gives it back to the host activity.
	 */
	private String title;
	private String id; //有值即认为是修改
	/**
	 * Host activity, cast to BaseActivity in onAttach, used for the progress dialog, keyboard and
	 * titles.
	 */
	private BaseActivity activity;
	private SubmitContracts.Presenter presenter;

	private TextView tvType;
	private TextView tvTime;
	private RecyclerView rvSubmitImg;
	private EditText etTitle;
	private EditText etContent;
	private EditText etPerson;
	private EditText etContact;

	private RecyclerView rvSubmitTime;
	private SubmitPicAdapter picAdapter;
	private SubmitTimeAdapter submitTimeAdapter;
	private static final String SUBMITTYPETAG = "SubmitType";
	private BottomSheetDialog dialog;
	private SwipeRefreshLayout refreshLayout;

	private RecyclerView recyclerView;
	/**
	 * Request built for a new posting; it is filled only while id is null.
	 */
	private SubmitSendDatas sendDatas = new SubmitSendDatas();
	/**
	 * Request built for an edit; the edit branches fill it only while id is non-null.
	 */
	private SubmitEditDatas editDatas = new SubmitEditDatas();
	private boolean isUploading = false; //判断是否正在请求数据，避免用户重复点击
	/**
	 * Root view from initViews, used as the anchor when the time popup is shown.
	 */
	private View rootVIew;
	private BottomPopWindow bottomPopWindow; //底部弹窗

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		this.activity = (BaseActivity) activity;
	}

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds the fragment. Codes: 0 shows a picture list, 1 finishes a successful upload, 2 and 3
	 * show and hide progress, 4 reports a failed upload with the message in obj.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG + "--> handler");
			if (msg.what == 0){
				// Sent by setEditPic; an empty or null list hides the picture strip instead.
				List<String> list = (List<String>) msg.obj;
				if (list != null && list.size() > 0){
					sendDatas.setList(list);
					rvSubmitImg.setVisibility(View.VISIBLE);
					picAdapter.replaceDatas(list, false);
				}else {
					rvSubmitImg.setVisibility(View.GONE);
				}
			}
			if (msg.what == 1){
				// Runs after uploadSuccess has already popped the back stack.
				presenter.destory();
				Toast.makeText(getActivity(), "发布成功，请等待审核，可以在我的发布中编辑", Toast.LENGTH_SHORT).show();
				activity.closeKeyBoard();
			}
			if (msg.what == 2){
				activity.showProgress();
			}
			if (msg.what == 3){
				activity.dismiss();
			}
			if (msg.what == 4){
				isUploading = false;  //提交失败，恢复按钮可再次提交请求
				Toast.makeText(getActivity(), (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Running total of the list sizes passed to setPicList.
	 */
	private int num = 0;


	public static SubmitFragment newInstance(String title){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		SubmitFragment fragment = new SubmitFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Use this overload for edit mode; the stored id switches every branch below to editDatas.
	 */
	public static SubmitFragment newInstance(String title, String id){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("id", id);
		SubmitFragment fragment = new SubmitFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString("title");
		// id is assigned only when the argument exists, so it stays null for new postings and
		// selects the new-posting path.
		if (getArguments().getString("id") != null){
			id = getArguments().getString("id");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu so the host's menu items do not show over this form.
		menu.clear();
	}

	@Override
	public int bindLayout() {
		return R.layout.fragment_submit;
	}

	@Override
	public void widgetClick(View v) {
		// Shared click handler for every view that registers this fragment, including rows of the
		// time popup and the delete icons in the picture strip.
		switch (v.getId()){
			case R.id.rl_type_submit:
				//选择类型
				Log.d(TAG, "-->" + "选择类型");
				presenter.openTypeView();
				break;
			case R.id.rl_pic_submit:
			case R.id.bn_pic: //添加照片
				Log.d(TAG, "-->" + "选择图片");
				presenter.openPicView();
				break;
			case R.id.rl_time_submit:
				//有效时间
				Log.d(TAG, "-->" + "有效时间");
				presenter.openTimeView();
				break;
			case R.id.bn_submit:
				//提交发布信息
				Log.d(TAG, "-->" + "立即发布");
				// isUploading is set only after validation passes, so a failed check leaves the
				// button usable; message 4 clears it after a failed upload.
				if (!isUploading){
					if (id == null){
						if (isEmpty()){
							isUploading =true;
							presenter.send(sendDatas);
						}
					}else {
						if (isEditEmpty()){
							isUploading = true;
							Log.d(editDatas.toString());
							presenter.sendEdit(editDatas);
						}
					}
				}else {
					Toast.makeText(getActivity(), "正在发布，请稍候再发布新需求...", Toast.LENGTH_SHORT).show();
				}
				break;
		case R.id.rl_bottomsheet:
		case R.id.rl_submit_time:
			// The tag is the EffectiveTimdDatas bound to the row in
			// SubmitTimeAdapter.onBindViewHolder; its id becomes the valid time of whichever
			// request is active.
			EffectiveTimdDatas timdDatas = (EffectiveTimdDatas) v.getTag();
			if (id == null){
				sendDatas.setValid_time(timdDatas.getId());
			}else {
				editDatas.setValid_time(timdDatas.getId());
			}
			presenter.chooseTime(timdDatas);
			bottomPopWindow.dismiss();
			break;
		case R.id.iv_submitimg_close:
			Log.d(TAG, "--> " + "删除图片");
			// The tag is the picture path set in SubmitPicAdapter.onBindViewHolder; the flag is
			// true in edit mode.
			presenter.deletePic((String) v.getTag(), id == null ? false : true);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The form's own title replaces the host's while it is visible; onPause restores the title
		// from the arguments.
		activity.setTitle("发布需求");
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.setTitle(title);
	}

	@Override
	public void initViews(View rootView) {
		rootVIew = rootView;
		etTitle = (EditText) rootView.findViewById(R.id.et_title_submit);
		etContent = (EditText) rootView.findViewById(R.id.et_content_submit);
		etPerson = (EditText) rootView.findViewById(R.id.et_person_submit);
		etContact = (EditText) rootView.findViewById(R.id.et_contact_submit);
		new EmojiUtils(etTitle);
		new EmojiUtils(etContent);
		new EmojiUtils(etPerson);
		new EmojiUtils(etContact);
		tvType = (TextView) rootView.findViewById(R.id.tv_type_submit_);
		tvTime = (TextView) rootView.findViewById(R.id.tv_time_submit_);
		//选择类型
		rootView.findViewById(R.id.rl_type_submit).setOnClickListener(this);
		//选择图片
		rootView.findViewById(R.id.rl_pic_submit).setOnClickListener(this);
		//有效时间
		rootView.findViewById(R.id.rl_time_submit).setOnClickListener(this);
		//提交发布信息
		bnSubmit = rootView.findViewById(R.id.bn_submit);
		bnSubmit.setOnClickListener(this);
		rootView.findViewById(R.id.bn_pic).setOnClickListener(this);
		rvSubmitImg = (RecyclerView) rootView.findViewById(R.id.rv_submit_img);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		// Horizontal strip of selected pictures; it starts with an empty list and is hidden or
		// shown by setPicList, deletePic and message 0.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvSubmitImg.setLayoutManager(linearLayoutManager);
		rvSubmitImg.setItemAnimator(new DefaultItemAnimator());
		picAdapter = new SubmitPicAdapter(new ArrayList<String>(0));
		rvSubmitImg.setAdapter(picAdapter);

		dialog = new BottomSheetDialog(activity);

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_submit);
		ViewUtils.initSwipRefreshLayout(refreshLayout);
		// The swipe layout is set up but disabled, so pulling down starts no refresh.
		refreshLayout.setEnabled(false);

		submitTimeAdapter = new SubmitTimeAdapter(new ArrayList<EffectiveTimdDatas>());
		// The popup lists valid-time options from submitTimeAdapter; row clicks come back to this
		// fragment.
		bottomPopWindow = new BottomPopWindow(getActivity(), submitTimeAdapter ,this);
	}

	private void changeText(TextView textView, String content){
		textView.setText(content);
		((EditText)textView).setSelection(content.length());
	}

	@Override
	public void doBusiness(Context mContext) {
		// Edit mode loads the existing posting by id; otherwise the presenter starts a fresh form.
		if (id != null){
			presenter.loadDatas(id);
		}
		if (id == null){
			presenter.start();
		}
	}
	private class SubmitTimeAdapter extends RecyclerView.Adapter<SubmitTimeAdapter.SubmitTimeHolder>{
		private List<EffectiveTimdDatas> list;
		public SubmitTimeAdapter(List<EffectiveTimdDatas> list){
			this.list = list;
		}
		/**
		 * Copies the items into the adapter's own list, so later changes to the caller's list do
		 * not reach the adapter.
		 */
		public void repleaceDatas(List<EffectiveTimdDatas> list){
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		@Override
		public SubmitTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_submit_time, null);
			ViewUtils.loadView(SubmitFragment.this, view);
			return new SubmitTimeHolder(view);
		}

		@Override
		public void onBindViewHolder(SubmitTimeHolder holder, int position) {
			// Walks only the direct children of the item root. Each RelativeLayout child gets the
			// fragment as click listener and the item as tag; inside it, TextViews show the item's
			// time and ImageViews show only for the chosen item, INVISIBLE keeping their space.
			if (holder.view instanceof ViewGroup){
				ViewGroup viewGroup = (ViewGroup) holder.view;
				int childCount = viewGroup.getChildCount();
				for (int j = 0; j < childCount; j++) {
					if (viewGroup.getChildAt(j) instanceof RelativeLayout){
						RelativeLayout relativeLayout = (RelativeLayout) viewGroup.getChildAt(j);
						relativeLayout.setOnClickListener(SubmitFragment.this);
						relativeLayout.setTag(list.get(position));
						int chilChildCount = relativeLayout.getChildCount();
						for (int k = 0; k < chilChildCount; k++){
							View view = relativeLayout.getChildAt(k);
							if (view instanceof TextView){
								((TextView) view).setText(list.get(position).getTime());
							}
							if (view instanceof ImageView){
								view.setVisibility(list.get(position).isChoose() ? View.VISIBLE : View.INVISIBLE);
							}
						}
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		class SubmitTimeHolder extends RecyclerView.ViewHolder{
			View view;
			public SubmitTimeHolder(View itemView) {
				super(itemView);
				view = itemView;
			}
		}
	}
	@Override
	public void showProgress() {
		// Goes through the handler so the progress dialog is shown on the handler's looper even
		// when the presenter calls from another thread.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void dismissProgress() {
		handler.sendEmptyMessage(3);
	}

	@Override
	public void showPicView(int count) {
		Intent intent  = new Intent(getActivity(), MultiImageSelectorActivity.class);
		// At most six pictures in total: with count 2 already chosen, the selector allows 4 more.
		intent.putExtra("max_select_count", 6 - count);
		startActivityForResult(intent, 0x2711);
	}

	@Override
	public void showTypeView(List<? extends DataInterface> list) {
		Intent intent = new Intent(getActivity(), SubmitTypeActivity.class);
		Bundle bundle = new Bundle();
		// The list is cast to ArrayList for the bundle, so a caller passing another List type gets
		// a ClassCastException.
		bundle.putSerializable(SUBMITTYPETAG, (ArrayList<? > )list);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0x1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded unchanged; the presenter tells the picture selector from the
		// type screen by request code.
		presenter.result(requestCode, resultCode, data);
	}

	@Override
	public void showTimeView(List<? extends DataInterface> list) {
		initBottomDialog(list);
	}

	private void initBottomDialog(List<? extends DataInterface> list){
		// Unchecked cast: the elements must be EffectiveTimdDatas, or binding a row fails when it
		// reads the time.
		submitTimeAdapter.repleaceDatas((ArrayList<EffectiveTimdDatas>)list);
		bottomPopWindow.show(rootVIew);
	}

	@Override
	public void setPicList(List<String> list) {
		// list must be non-null, since it is logged and sized before the null check below.
		Log.d(TAG + "--> " + "picList = " + list.toString());
		num += list.size();
		if (list != null && list.size() > 0){
			if (id == null){
				// The chosen pictures go into the request that matches the current mode.
				sendDatas.setList(list);
			}else {
				editDatas.setList(list);
			}
			rvSubmitImg.setVisibility(View.VISIBLE);
			picAdapter.replaceDatas(list, false);
		}else {
			rvSubmitImg.setVisibility(View.GONE);
		}
	}

	@Override
	public <T> void setType(T t) {
		Log.d(t.getClass(), t.toString());
		// SubmitTypeOne supplies its first name and id and SubmitTypeTwo its second; any other
		// type leaves the form unchanged.
		if (t instanceof SubmitTypeOne){
			SubmitTypeOne t1 = (SubmitTypeOne) t;
			tvType.setText(t1.getFirstName());
			if (id == null){
				sendDatas.setType(t1.getFirstId());
			}else {
				editDatas.setType(t1.getFirstId());
			}
		}
		if (t instanceof SubmitTypeTwo){
			SubmitTypeTwo t1 = (SubmitTypeTwo) t;
			tvType.setText(t1.getSecondName());
			if (id == null){
				sendDatas.setType(t1.getSecondId());
			}else {
				editDatas.setType(t1.getSecondId());
			}
		}
		Log.d(sendDatas.getClass(), sendDatas.toString());
	}

	@Override
	public void setTime(String startTime) {
		tvTime.setText(startTime);
	}

	@Override
	public void deletePic(String picMsg, int picListSize, List<String> list) {
		// With more than one picture only the matching entry is removed, e.g. 3 pictures leave 2
		// and the strip stays. On the last one, both requests drop their lists, the given list is
		// emptied and the strip fades out.
		if (picListSize > 1){
			rvSubmitImg.setVisibility(View.VISIBLE);
			Log.d(TAG+"--> " + "picMsg = " + picMsg + ", listSize = " + picListSize);
			picAdapter.removeData(picMsg);
		}else {
			if (editDatas!= null &&sendDatas != null) {
				Log.d(TAG, "list1");
				editDatas.setList(null);
				sendDatas.setList(null);
			}else{
				Log.d(TAG, "list2");
			}
			list.clear();
			dismissAnim(rvSubmitImg);
		}
	}


	@Override
	public void setEditDatas(SubmitChangeData data) {
		SubmitChangeData.DataBean datas = data.getData();
		// Fields are filled first and then read back, so editDatas holds exactly the text shown.
		changeText(etTitle, datas.getTitle());
		changeText(etContent, datas.getContent());
		changeText(etPerson, datas.getIssue_name());
		changeText(etContact, datas.getMobile());
		tvType.setText(datas.getAtitle());
		tvTime.setText(datas.getIssue_time_type());
		editDatas.setTitle(etTitle.getText().toString());
		editDatas.setContent(etContent.getText().toString());
		editDatas.setIssue_name(etPerson.getText().toString());
		editDatas.setMobile(etContact.getText().toString());
		// The city id is the first comma-separated part of the shared params.
		String[] split = GetParamsUtils.getParams().split(",");
		editDatas.setCity_id(split[0]);
		// Only the part of id before the first comma is sent, e.g. "12,3" gives "12".
		editDatas.setId(id.split(",")[0]);
		editDatas.setType(String.valueOf(datas.getType()));
		editDatas.setValid_time(datas.getItid());
	}

	@Override
	public void setEditPic(List<String> list) {
		// The list is stored at once; the strip update is posted as message 0.
		editDatas.setList(list);
		Message msg = handler.obtainMessage();
		msg.obj = list;
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void showLoadEditError(String toastMsg) {
		Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uploadSuccess(String uid) {
		// The form is popped before message 1 shows the confirmation toast and closes the
		// keyboard.
		activity.getFragmentManager().popBackStack();
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = uid;
		handler.sendMessage(message);
	}

	@Override
	public void uploadError(String toastMsg) {
		Message message = handler.obtainMessage();
		// Message 4 clears isUploading so the user can submit again, and shows toastMsg.
		message.what = 4;
		message.obj = toastMsg;
		handler.sendMessage(message);
	}


	@Override
	public void chooseTime(String tvTime) {
		this.tvTime.setText(tvTime);
	}

	@Override
	public void setType(String type, String typeId) {
		Log.d(TAG + "--> " + "type = " + type + ",typeId = " + typeId);
		tvType.setText(type);
		// Writes only sendDatas, whatever the mode.
		sendDatas.setType(typeId);
	}

	@Override
	public void showImgViewFail() {
		Toast.makeText(getActivity(), "最多选择6张图片", Toast.LENGTH_SHORT).show();
	}
	private class SubmitPicAdapter extends RecyclerView.Adapter<SubmitPicAdapter.ViewHolder>{
		private List<String> list;
		private boolean isInternet = false;
		public SubmitPicAdapter(List<String> list){
			this.list = list;
		}
		public void replaceDatas(List<String> list, boolean isInternet){
			// Holds the caller's list itself, not a copy, so removeData also changes that list.
			this.list = list;
			this.isInternet = isInternet;
			notifyDataSetChanged();
		}
		public void removeData(String msg){
			// The index is taken before removal so notifyItemRemoved gets the item's old position.
			int position = list.indexOf(msg);
			Log.d(TAG + "--> 删除了第" + position + "张图片" + "picMsg = " + msg);
			list.remove(msg);
			notifyItemRemoved(position);
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_submit_img, null);
			ViewUtils.loadView(SubmitFragment.this, view);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			SimpleDraweeView draweeView = (SimpleDraweeView) holder.view.findViewById(R.id.sdv_submit_img);
			String uri = "file:///" + list.get(position);
			// Paths ending in lowercase ".jpg" are decoded at 50 by 50 through a request that
			// reuses the view's old controller; any other ending, including ".JPG", is loaded at
			// full size.
			if (uri.endsWith(".jpg")){
				int sizeWidth = 50;
				int sizeHeight = 50;
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
						.setResizeOptions(new ResizeOptions(sizeWidth,sizeHeight))
						.build();
				PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
						.setOldController(draweeView.getController());
				PipelineDraweeController newController = (PipelineDraweeController) controller.setImageRequest(request).build();
				draweeView.setController(newController);
			}else {
				draweeView.setImageURI(Uri.parse(uri));
			}
			holder.view.findViewById(R.id.iv_submitimg_close).setOnClickListener(SubmitFragment.this);
			// The path is the tag that widgetClick passes to presenter.deletePic.
			holder.view.findViewById(R.id.iv_submitimg_close).setTag(list.get(position));
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		 class ViewHolder extends RecyclerView.ViewHolder{
			View view;
			public ViewHolder(View itemView) {
				super(itemView);
				view = itemView;
			}
		}
	}

	private void dismissAnim(final View view){
		AnimationSet animationSet = new AnimationSet(false);
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		// Fades from full to zero alpha over 500 ms.
		animation.setDuration(500);
		animationSet.addAnimation(animation);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the view once the fade ends, so it stops taking space; an alpha animation
				// alone does not keep its end state.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(animationSet);
	}

	@Override
	public void setPresenter(SubmitContracts.Presenter presenter) {
		// Must be called before doBusiness and before any click, because both use presenter
		// without a null check.
		this.presenter = presenter;
	}

	/**
	 * 判断数据填写是否完整
	 */
	private boolean isEmpty(){
		// Returns true only when every check passes, despite its name. Checks run in order: title,
		// type, content, valid time, publisher, contact, then JudgeEditText on the contact. The
		// first failure shows a toast and stops, and a missing type or time also reopens its
		// picker. Only on success are the text, city id and uid copied into sendDatas, the uid
		// defaulting to "-1" when none is stored.
		Log.d(getClass(), sendDatas.toString());
		Log.d("isEmpty()");
		boolean isAllRight = false;
		if (MyTextUtils.isTextViewEmpty(etTitle)){
			Toast.makeText(getActivity(), "请填写标题", Toast.LENGTH_SHORT).show();
		}else if (sendDatas.getType() == null){
			Toast.makeText(getActivity(), "请选择类型", Toast.LENGTH_SHORT).show();
			presenter.openTypeView();
		}else if(MyTextUtils.isTextViewEmpty(etContent)){
			Toast.makeText(getActivity(), "请填写内容", Toast.LENGTH_SHORT).show();
		}else if (sendDatas.getValid_time() == null){
			Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
			presenter.openTimeView();
		}else if (MyTextUtils.isTextViewEmpty(etPerson)){
			Toast.makeText(getActivity(), "请填写发布人", Toast.LENGTH_SHORT).show();
		}else if (MyTextUtils.isTextViewEmpty(etContact)){
			Toast.makeText(getActivity(), "请填写联系方式", Toast.LENGTH_SHORT).show();
		}else if (new JudgeEditText(getActivity()).isAllRight(etContact)){
			sendDatas.setTitle(etTitle.getText().toString());
			sendDatas.setContent(etContent.getText().toString());
			sendDatas.setIssue_name(etPerson.getText().toString());
			sendDatas.setMobile(etContact.getText().toString());
			String[] split = GetParamsUtils.getParams().split(",");
			sendDatas.setCity_id(split[0]);
			sendDatas.setUid(BaseApplication.spUtils.getString("uid", "-1"));
			isAllRight = true;
		}
		return isAllRight;
	}

	/**
	 * Same contract as isEmpty but for editDatas. No uid is set.
	 */
	private boolean isEditEmpty(){
		// Text and city id are copied again here because the fields may have changed since
		// setEditDatas; the id is trimmed to its first comma-separated part as there.
		Log.d("isEditEmpty()");
		boolean isAllRight = false;
		if (MyTextUtils.isTextViewEmpty(etTitle)){
			Toast.makeText(getActivity(), "请填写标题", Toast.LENGTH_SHORT).show();
		}else if (editDatas.getType() == null){
			Toast.makeText(getActivity(), "请选择类型", Toast.LENGTH_SHORT).show();
			presenter.openTypeView();
		}else if(MyTextUtils.isTextViewEmpty(etContent)){
			Toast.makeText(getActivity(), "请填写内容", Toast.LENGTH_SHORT).show();
		}else if (editDatas.getValid_time() == null){
			Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
			presenter.openTimeView();
		}else if (MyTextUtils.isTextViewEmpty(etPerson)){
			Toast.makeText(getActivity(), "请填写发布人", Toast.LENGTH_SHORT).show();
		}else if (MyTextUtils.isTextViewEmpty(etContact)){
			Toast.makeText(getActivity(), "请填写联系方式", Toast.LENGTH_SHORT).show();
		}else if (new JudgeEditText(getActivity()).isAllRight(etContact)){
			editDatas.setTitle(etTitle.getText().toString());
			editDatas.setContent(etContent.getText().toString());
			editDatas.setIssue_name(etPerson.getText().toString());
			editDatas.setMobile(etContact.getText().toString());
			String[] split = GetParamsUtils.getParams().split(",");
			editDatas.setCity_id(split[0]);
			editDatas.setId(id.split(",")[0]);
			isAllRight = true;
		}
		return isAllRight;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilClear.clear(this);
		System.gc();
	}
}
