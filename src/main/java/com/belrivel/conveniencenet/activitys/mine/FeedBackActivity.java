/*
 * Collects a feedback text, a phone number or email address, and up to six images picked from the
 * album or the camera, then sends them in one upload through SendImgUtils. The list field holds
 * the image file paths and is shared by the picker results, the thumbnail adapter and the delete
 * buttons. doBusiness creates the validator and the picker sheet that widgetClick and feedBack
 * rely on. The upload outcome arrives through the OnUploadListener methods, which forward it as
 * messages to handler; the handler shows the result, hides the progress, and clears isUpLoad.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.belrivel.conveniencenet.data.model.internetbeans.FeedBackBean;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.module.selector.utils.PermissionUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements SendImgUtils.OnUploadListener {

    private RelativeLayout layout, layout2;
    private EditText content, phone;
    private RecyclerView recyclerView;
    private CommonAdapter<String> adapter;
    private List<String> list = new ArrayList<>();
    /**
     * Set when an upload starts and cleared by handler on any result, so a second submit during an
     * upload only shows a toast.
     */
    private boolean isUpLoad = false;

    /**
     * Created during activity construction, so messages run on that thread's looper. what 0 is
     * success and closes the screen, 1 shows the text in obj, and 2 reports an unreadable
     * response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isUpLoad = false;
            switch (msg.what) {
                case 0:
                    Toast.makeText(FeedBackActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                    dismiss();
                    finish();
                    break;
                case 1:
                    Toast.makeText(FeedBackActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case 2:
                    Toast.makeText(FeedBackActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
            }
        }
    };//handler

    private AlbumBottomSheet albumBottomSheet;

    private JudgeEditText judgeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitle(getString(R.string.feedback_text_title));
    }

    @Override
    public void initViews(View v) {
        v.findViewById(R.id.iv_feed_head).setOnClickListener(this);
        v.findViewById(R.id.btn_feed).setOnClickListener(this);
        v.findViewById(R.id.iv_feed_head2).setOnClickListener(this);
        v.findViewById(R.id.fl_upload).setOnClickListener(this);

        content = (EditText) v.findViewById(R.id.et_feed_content);
        new EmojiUtils(content);
        phone = (EditText) v.findViewById(R.id.et_feed_phone);

        layout2 = (RelativeLayout) v.findViewById(R.id.rl_feed_pic);
        layout = (RelativeLayout) v.findViewById(R.id.rl_feed_no_pic);


        recyclerView = (RecyclerView) v.findViewById(R.id.rv_feed);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // Free image slots out of six, for example two chosen images leave 4 for the picker.
        int count = 6 - list.size();
        switch (v.getId()) {
            case R.id.fl_upload:
            case R.id.iv_feed_head:
                albumBottomSheet.show(count, false, this);
                break;
            case R.id.iv_feed_head2:
                albumBottomSheet.show(count, false, this);
                break;
            case R.id.btn_feed:
                if (isUpLoad) {
                    Toast.makeText(FeedBackActivity.this, "正在上传...", Toast.LENGTH_SHORT).show();
                } else {
                    feedBack();
                }
                break;
            // The tag is unboxed to int, so List.remove(int) removes by index rather than by
            // value.
            case R.id.iv_feed_item_delete:
                int tag = (int) v.getTag();
                list.remove(tag);
                adapter.notifyDataSetChanged();
                // When the last image is removed, the empty placeholder replaces the thumbnail
                // strip.
                if (list.size() == 0) {
                    layout2.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Validation order: at least one image, non-blank content, trimmed content shorter than 500
     * characters, then a contact that passes as a phone number or else as an email address. The
     * first failing check shows its toast and stops.
     */
    private void feedBack() {
        if (list.size() != 0) {
            if (content.getText().toString().trim().length() > 0) {
                // Strictly less than 500: exactly 500 trimmed characters is rejected.
                if (content.getText().toString().trim().length() < 500) {
                    // Both branches send the same request; the second is only reached when the
                    // field is not a phone number but its text is an email address.
                    if (judgeEditText.isPhone(phone)) {
                        showProgress();
                        isUpLoad = true;
                        // The last two request fields are the first two comma-separated parts of
                        // GetParamsUtils.getParams().
                        SendImgUtils.upload("http://www.app-server.example//index.php/api/config/idea", new FeedBackBean(BaseApplication.spUtils.getString("uid", "-1"),
                                list, judgeEditText.getString(phone), judgeEditText.getString(content),
                                GetParamsUtils.getParams().split(",")[0], GetParamsUtils.getParams().split(",")[1]), this);
                    } else if (judgeEditText.isEmail(judgeEditText.getString(phone))) {
                        showProgress();
                        isUpLoad = true;
                        SendImgUtils.upload("http://www.app-server.example//index.php/api/config/idea", new FeedBackBean(BaseApplication.spUtils.getString("uid", "-1"),
                                list, judgeEditText.getString(phone), judgeEditText.getString(content),
                                GetParamsUtils.getParams().split(",")[0], GetParamsUtils.getParams().split(",")[1]), this);
                    } else {
                        Toast.makeText(FeedBackActivity.this, "请填写一个手机号或者邮箱!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedBackActivity.this, "意见内容长度大于500", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(FeedBackActivity.this, "请输入意见内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(FeedBackActivity.this, "请添加图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Both helpers are created here and used by widgetClick, feedBack and the permission
        // callback.
        judgeEditText = new JudgeEditText(mContext);

        albumBottomSheet = new AlbumBottomSheet(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 returns the album picks as a path list under "select_result"; they
        // are appended to the existing images.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            List<String> result = data.getStringArrayListExtra("select_result");
            if (result != null) {
                if (layout2.getVisibility() == View.GONE) {
                    layout2.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
                // The adapter is created lazily on the first images and attached once; later
                // results only notify it.
                if (adapter == null) {
                    list.addAll(result);
                    initAdapter();
                    recyclerView.setAdapter(adapter);
                } else {
                    list.addAll(result);
                    adapter.notifyDataSetChanged();
                }

            }
        }
        // Request code 10002 is the camera; the photo path comes from the static
        // AlbumBottomSheet.mTmpFile, and if it is null the user is asked to retry.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            if (AlbumBottomSheet.mTmpFile != null) {
                //回调
                if (layout2.getVisibility() == View.GONE) {
                    layout2.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }

                if (adapter == null) {
                    String uri = AlbumBottomSheet.mTmpFile.getAbsolutePath();
                    list.add(uri);
                    initAdapter();
                    recyclerView.setAdapter(adapter);
                } else {
                    list.add(AlbumBottomSheet.mTmpFile.getAbsolutePath());
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(FeedBackActivity.this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On a storage or camera grant the picker is reopened with the current free slot count; on
        // a denial PermissionUtils is called with the permission's label.
        if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(6 - list.size(), false, FeedBackActivity.this);
            } else {
                PermissionUtils.authorizationToApp(FeedBackActivity.this, "读取本地文件");
            }
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(6 - list.size(), false, FeedBackActivity.this);
            } else {
                PermissionUtils.authorizationToApp(FeedBackActivity.this, "照相机");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds each stored path to a thumbnail with a delete button tagged by position, which
     * widgetClick's delete case reads.
     */
    private void initAdapter() {
        adapter = new CommonAdapter<String>(this, R.layout.item_feed_top, list) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                ViewUtils.loadView(FeedBackActivity.this, holder.getConvertView());
                SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_feed_add_img);
                String uri = "file://" + item;

                // Paths ending in lowercase ".jpg" are decoded at 50 by 50 through a resize
                // request; other paths, including ".JPG", load at full size.
                if (item.endsWith(".jpg")) {
                    int width = 50;
                    int height = 50;
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setResizeOptions(new ResizeOptions(width, height)).build();
                    // Passing the old controller lets a recycled view reuse it instead of building
                    // a new one from scratch.
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build();
                    simpleDraweeView.setController(controller);
                } else {
                    simpleDraweeView.setImageURI(Uri.parse(uri));
                }

                holder.setTag(R.id.iv_feed_item_delete, position);
                holder.setOnClickListener(R.id.iv_feed_item_delete, FeedBackActivity.this);
            }
        };
    }

    @Override
    public void onSuccess(String result) {
        try {
            SimpleData data = GsonUtils.parseJSON(result, SimpleData.class);
            if (data.getCode() == 200) {
                //上传成功
                handler.sendEmptyMessage(0);
            } else {
                Message msg = handler.obtainMessage();
                msg.obj = GsonUtils.parseJSON(result, SimpleData.class).getMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        } catch (IllegalStateException e) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(String error) {
        Message msg = handler.obtainMessage();
        msg.obj = error;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onUpload(int percent) {

    }
}
