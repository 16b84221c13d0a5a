/*
 * Loads the current free-delivery setting, lets the user switch it on or off, write a description
 * and attach up to six pictures, then posts the result to the server. initData fetches the saved
 * setting with the stored "jid", passes any returned images through BitmapUtils and appends them
 * to the shared list shown by the horizontal adapter. Album and camera results add to the same
 * list, and delete icons remove entries by position. freeDeliver sends a FreeDeliveryBean through
 * SendImgUtils. Load results and upload callbacks all go through one Handler whose message codes 0
 * to 4 drive toasts, progress dismissal and closing. initViews reads the bundle stored by
 * initParms and uses nothing created in doBusiness.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.FreeDeliveryBean;
import com.belrivel.conveniencenet.data.model.internetbeans.FreeDeliveyBean;
import com.belrivel.conveniencenet.internet.GetFreeDelivey;
import com.belrivel.conveniencenet.utils.BitmapUtils;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.module.selector.utils.PermissionUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the free-delivery switch and as the SendImgUtils callback for the
 * confirm upload.
 */
public class FreeDeliveryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, SendImgUtils.OnUploadListener {

    public static final String TYPE = "FreeDeliveryActivity";
    private ToggleButton toggle;
    private View rlFreedelivery;
    private View flFreedelivery;
    /**
     * Parameters handed in through initParms. Its int "is_free" (1 means on) seeds the switch and
     * decides in freeDeliver whether turning the switch off needs a request.
     */
    private Bundle bundle;

    private View queding;
    private EditText content;
    /**
     * Picture strip container. It is shown in turn with layout, the empty placeholder, depending
     * on whether any picture is attached.
     */
    private RelativeLayout layout2;
    private AlbumBottomSheet albumBottomSheet;
    private RelativeLayout layout;
    private RecyclerView recyclerView;
    /**
     * Attached pictures, shared by the adapter, the upload bean and the six-slot count. Entries
     * starting with "http" are remote URLs and the others are local file paths.
     */
    private List<String> list = new ArrayList<>();
    private CommonAdapter<String> adapter;
    private JudgeEditText judgeEditText;

    /**
     * True while an enable upload is running, so further confirm taps only show a toast. Every
     * Handler message resets it.
     */
    private boolean isUpLoad = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_delivery);
        setTitle(getString(R.string.free_text_title));
    }



    @Override
    public void initViews(View view) {
        // The placeholder and the picture strip both open the picker.
        view.findViewById(R.id.rl_free_layout).setOnClickListener(this);
        view.findViewById(R.id.rl_free_pic).setOnClickListener(this);
        rlFreedelivery = view.findViewById(R.id.rl_freedelivery);
        flFreedelivery = view.findViewById(R.id.fl_freedelivery);
        queding = view.findViewById(R.id.btn_free_queding);
        queding.setOnClickListener(this);
        content = view.findViewById(R.id.et_free_content);
        new EmojiUtils(content);
        toggle = view.findViewById(R.id.tbtn_free_select);
        toggle.setOnCheckedChangeListener(this);
        layout2 = view.findViewById(R.id.rl_free_pic);
        layout = view.findViewById(R.id.rl_free_layout);
        recyclerView = view.findViewById(R.id.rv_free);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        // With a bundle the switch starts from "is_free" and the secondary area starts hidden.
        if (bundle != null){
            // The check listener is already attached, so a change to checked here also runs
            // onCheckedChanged, which sets the same visibility as the next line.
            toggle.setChecked(bundle.getInt("is_free") == 1);
            rlFreedelivery.setVisibility(bundle.getInt("is_free") == 1 ? View.VISIBLE : View.GONE);
            flFreedelivery.setVisibility(View.GONE);
        }
        adapter = new CommonAdapter<String>(this, R.layout.item_feed_top,list) {
            @Override
            protected void convert(ViewHolder holder, final String s, final int position) {
                ViewUtils.loadView(FreeDeliveryActivity.this,holder.getConvertView());
                SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_feed_add_img);
                String tempStr;
                if (s.startsWith("http")){
                    tempStr = s;
                }else{
                    tempStr = "file://"+s;
                }

                // Only names ending in ".jpg" are decoded at a 50x50 thumbnail size through a
                // resize request. Passing the old controller lets Fresco reuse it when the row is
                // recycled. Other names load at full size.
                if (s.endsWith(".jpg")){
                    int width = 50;
                    int height = 50;

                    ImageRequest imageRequest =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(tempStr))
                                    .setResizeOptions(new ResizeOptions(width, height))
                                    .build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setOldController(simpleDraweeView.getController())
                            .setImageRequest(imageRequest)
                            .build();
                    simpleDraweeView.setController(controller);
                }else{
                    simpleDraweeView.setImageURI(Uri.parse(tempStr));
                }

                // The row position is stored as the delete icon's tag so widgetClick can remove
                // the matching entry. Removal refreshes all rows, so the tags are rebound to the
                // new positions.
                holder.setTag(R.id.iv_feed_item_delete,position);
                holder.setOnClickListener(R.id.iv_feed_item_delete,FreeDeliveryActivity.this);
            }
        };
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, because message 3 refreshes it.
        initData();
    }

    private void initData() {
        showProgress();
        // The account id comes from the stored "jid" key, with "-1" when it is absent.
        new GetFreeDelivey(BaseApplication.spUtils.getString("jid","-1"), new AsyCallBack<FreeDeliveyBean>() {
            @Override
            public void onSuccess(String toast, int type, FreeDeliveyBean freeDeliveyBean) throws Exception {
                super.onSuccess(toast, type, freeDeliveyBean);
                // Any code other than 200 only clears the progress indicator through message 4.
                if (freeDeliveyBean.getCode()==200){
                    Log.i("fffffffffff",freeDeliveyBean.toString());

                    // Returned images go through compressBitmapForInternet. Message 3 shows the
                    // strip when the callback gives back at least one entry. Otherwise message 4
                    // only dismisses progress.
                    if (freeDeliveyBean.getData().getFree_image().size()>0){
                        Log.d(TAG, "--> "+freeDeliveyBean.getData().getFree_image().toString());

                        BitmapUtils.compressBitmapForInternet(freeDeliveyBean.getData().getFree_image(), new BitmapUtils.OnSaveBitmip() {
                            @Override
                            public void onSuccess(String msg, List<String> list) {
                                // The callback parameter hides the field named list, so the field
                                // is reached through FreeDeliveryActivity.this.
                                FreeDeliveryActivity.this.list.addAll(list);
                                if (list.size()>0){
                                    handler.sendEmptyMessage(3);
                                }else{
                                    handler.sendEmptyMessage(4);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                handler.sendEmptyMessage(4);
                            }
                        });
                    }else{
                        handler.sendEmptyMessage(4);
                    }
                    // The description is filled in at once, without waiting for image compression
                    // to finish.
                    content.setText(freeDeliveyBean.getData().getFree_description());
                }else{
                    handler.sendEmptyMessage(4);
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(FreeDeliveryActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                // The failure toast is followed by message 4, so the progress indicator still
                // closes.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        }).execute(this);

    }

    /**
     * Decides the request from the earlier state and the switch. If both are off, the screen just
     * closes. If the switch is on, the description is checked and the enable request is sent. If
     * it was on and the switch is now off, a disable request carrying only the id is sent.
     */
    private void freeDeliver() {
        if (bundle.getInt("is_free") == 1 || toggle.isChecked()){
            if (toggle.isChecked()){
                // Continues only when judgeEditText.isEmpty returns true for the content field
                // under the given label.
                if (judgeEditText.isEmpty(content,"送货描述")){
                    showProgress();
                    isUpLoad = true;
                    // Sends flag "1" with the description and the picture list, or null in place
                    // of an empty list. Only this branch sets isUpLoad.
                    SendImgUtils.upload("http://shop-server.example/"+"/index.php/api/shop/issue_freeto",new FreeDeliveryBean(BaseApplication.spUtils.getString("jid","-1"),String.valueOf(1),judgeEditText.getString(content),list.size() == 0 ? null : list),FreeDeliveryActivity.this);
                }
            }else{
                showProgress();
                // Sends flag "0" with only the id. isUpLoad stays false, so repeated taps are not
                // held back.
                SendImgUtils.upload("http://shop-server.example/"+"/index.php/api/shop/issue_freeto",new FreeDeliveryBean(BaseApplication.spUtils.getString("jid","-1"),String.valueOf(0)),FreeDeliveryActivity.this);
            }
        }else{
            finish();
        }
    }


    @Override
    public void initParms(Bundle parms) {
        bundle = parms;
    }



    @Override
    public void widgetClick(View v) {

        // Slots left out of six. For example, with 2 pictures attached the picker allows 4 more.
        int temp = 6-list.size();
        switch (v.getId()){
            case R.id.rl_free_pic:
                albumBottomSheet.show(temp,false,FreeDeliveryActivity.this);
                break;
            case R.id.rl_free_layout:
                albumBottomSheet.show(temp,false,FreeDeliveryActivity.this);
                break;
            case R.id.btn_free_queding:
                if (!isUpLoad){
                    freeDeliver();
                }else{
                    Toast.makeText(FreeDeliveryActivity.this,"正在上传...",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_feed_item_delete:
                // Reads back the position stored on the icon while binding.
                int tag = (int) v.getTag();
                list.remove(tag);
                adapter.notifyDataSetChanged();
                // Removing the last picture swaps the strip back to the placeholder.
                if (list.size() == 0){
                    layout2.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After a grant the picker reopens with the slots left out of 6. Only
        // the first result is examined.
        if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission Granted
                albumBottomSheet.show(6-list.size(),false,FreeDeliveryActivity.this);
            } else { // Permission Denied
                PermissionUtils.authorizationToApp(this,"读取本地文件");
            }
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission Granted
                albumBottomSheet.show(6-list.size(),false,FreeDeliveryActivity.this);
            } else { // Permission Denied
                PermissionUtils.authorizationToApp(this,"照相机");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10001 returns the chosen paths under "select_result". They are appended only
        // when the result is OK and the list is non-null.
        if (requestCode == 10001 && resultCode == RESULT_OK){
            List<String> list0 = data.getStringArrayListExtra("select_result");
            if (list0 != null){
                // The first added picture swaps the placeholder for the strip.
                if (layout2.getVisibility() == View.GONE){
                    layout2.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }

                Log.i("llllllllll",list0.toString());
                if (adapter == null){
                    list.addAll(list0);
                    initAdapter();
                    recyclerView.setAdapter(adapter);
                }else{
                    list.addAll(list0);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Request 10002 is the camera. It does not check resultCode and relies on
        // albumBottomSheet.mTmpFile. If that file is null, the user gets a toast and the sheet is
        // dismissed.
        if (requestCode == 10002){
            if (albumBottomSheet.mTmpFile != null){
                if (layout2.getVisibility() == View.GONE){
                    layout2.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
                if (adapter == null){
                    list.add(albumBottomSheet.mTmpFile.getAbsolutePath());
                    initAdapter();
                    recyclerView.setAdapter(adapter);
                }else{
                    list.add(albumBottomSheet.mTmpFile.getAbsolutePath());
                    // Only the new last row is notified. For example, with 3 entries after the
                    // add, position 2 is inserted.
                    adapter.notifyItemInserted(list.size() - 1);
                }
            }else{
                Toast.makeText(FreeDeliveryActivity.this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
                albumBottomSheet.dismiss();
            }
        }
    }

    private void initAdapter() {

    }

    @Override
    public void doBusiness(Context mContext) {
        // widgetClick, freeDeliver and the permission handler use these helpers.
        judgeEditText = new JudgeEditText(mContext);
        albumBottomSheet = new AlbumBottomSheet(mContext);
    }



    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switching on shows only the main detail area. Switching off hides both areas.
        if (b){
            rlFreedelivery.setVisibility(View.VISIBLE);
        }else{
            rlFreedelivery.setVisibility(View.GONE);
            flFreedelivery.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a 300 ms fade from fully transparent to opaque inside a set that does not share an
     * interpolator.
     */
    private Animation setShowAnim() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(300);
        AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(300);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    /**
     * Parses the reply as SimpleData. Code 200 sends message 0, which toasts and closes. Any other
     * code sends message 1 carrying the server message. A parse exception sends message 2.
     */
    @Override
    public void onSuccess(String msg) {
        dismiss();
        try {
            SimpleData simpleData = GsonUtils.parseJSON(msg, SimpleData.class);
            if (simpleData.getCode() == 200){
                handler.sendEmptyMessage(0);
            }else{
                Message message = handler.obtainMessage();
                message.obj = GsonUtils.parseJSON(msg, SimpleData.class).getMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(String msg) {
        // The progress indicator is dismissed here. The error text then goes to message 1 to be
        // shown as a toast.
        dismiss();
        Message message = handler.obtainMessage();
        message.obj = msg;
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onUpload(int progress) {

    }
    /**
     * Created on the thread that builds the activity, so messages from the load, compression and
     * upload callbacks are handled there. isUpLoad is cleared for every code, including the load
     * codes 3 and 4.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isUpLoad = false;
            switch (msg.what){
                case 0:
                    Toast.makeText(FreeDeliveryActivity.this,"发布成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1:
                    // Code 1 shows the text carried in obj, either a server message or an upload
                    // error.
                    Toast.makeText(FreeDeliveryActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(FreeDeliveryActivity.this,"上传失败，请重试",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Code 3 clears progress, shows the strip and refreshes the adapter for the
                    // loaded pictures.
                    dismiss();
                    layout2.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    dismiss();
                    break;
            }
        }
    };
}
