/*
 * Collects a coupon's name, quantity and usage details plus up to six gallery or camera images,
 * then uploads them as one IssuedCouponsBean through SendImgUtils. The launch bundle supplies the
 * limits: limit_num caps the quantity, valid fills the validity tip, and issue_num appears in the
 * confirmation title. Images come back in onActivityResult and are appended to list, which backs a
 * horizontal RecyclerView whose adapter is created on the first image. Upload results come back
 * through onSuccess or onError, which post to handler. handler clears isUpLoad, shows a toast and
 * finishes the screen on success.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.belrivel.conveniencenet.data.model.internetbeans.IssuedCouponsBean;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.MyTextUtils;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.module.selector.utils.PermissionUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布优惠券界面
 */

public class IssuedCouponsActivity extends BaseActivity implements SendImgUtils.OnUploadListener {

    public static final String TYPE = "IssuedCouponsActivity";
    private RelativeLayout layout2;
    private RelativeLayout layout;
    private RecyclerView recyclerView;
    private CommonAdapter<String> adapter;
    /**
     * Absolute image paths in display order. The adapter wraps this same list, so changes show
     * only after a notify call, and its size sets how many more images may be picked (6 minus
     * size).
     */
    private List<String> list = new ArrayList<>();
    private AlbumBottomSheet albumBottomSheet;
    private EditText content;
    private JudgeEditText judgeEditText;
    private EditText name;
    private EditText num;
    /**
     * Held as strings from the launch bundle. limit_num is parsed with Integer.parseInt when the
     * coupon is issued.
     */
    private String limit_num;
    private TextView tips;
    private String valid;
    private String issue_num;
    /**
     * Set only after the user confirms the dialog, and cleared by every message handler receives.
     * While true, the issue button only shows a toast.
     */
    private boolean isUpLoad = false;//是否正在上传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issued_coupons);
        setTitle(getString(R.string.coupons_text_title));
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.rl_coupon_layout).setOnClickListener(this);
        view.findViewById(R.id.rl_coupon_pic).setOnClickListener(this);
        view.findViewById(R.id.btn_issued).setOnClickListener(this);
        tips = (TextView) view.findViewById(R.id.tv_coupons_tips);
        // The tip is built once from valid at this point. With a bundle lacking the key, valid
        // defaults to "20", giving a 20-hour tip.
        tips.setText("提醒:优惠券有效期为" + valid + "个小时");
        layout2 = (RelativeLayout) view.findViewById(R.id.rl_coupon_pic);
        layout = (RelativeLayout) view.findViewById(R.id.rl_coupon_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_isscued_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        content = (EditText) view.findViewById(R.id.et_issued_content);

        name = (EditText) view.findViewById(R.id.et_issued_mingcheng);
        num = (EditText) view.findViewById(R.id.et_issued_num);

        //过滤emoji
        new EmojiUtils(content);
        new EmojiUtils(name);
    }

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // Defaults apply only when a bundle is given but lacks the key. With no bundle at all
            // the three fields stay null.
            limit_num = parms.getString("limit_num", "-1");
            valid = parms.getString("valid", "20");
            issue_num = parms.getString("issue_num", "1");
        }
    }

    //处理上传结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared before the switch, so a success, a server message or a parse failure all let
            // the user submit again.
            isUpLoad = false;
            switch (msg.what) {
                case 0:
                    Toast.makeText(IssuedCouponsActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1:
                    // What 1 carries a ready message string in obj, from either the server's reply
                    // or onError.
                    Toast.makeText(IssuedCouponsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(IssuedCouponsActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        // Remaining image slots, passed to the album sheet as its limit. For example, 2 images
        // already picked leaves 4.
        int count = 6 - list.size();
        switch (v.getId()) {
            case R.id.rl_coupon_pic:
                albumBottomSheet.show(count, false, IssuedCouponsActivity.this);
                break;
            case R.id.rl_coupon_layout:
                albumBottomSheet.show(count, false, IssuedCouponsActivity.this);
                break;
            case R.id.btn_issued:
                if (isUpLoad) {
                    Toast.makeText(this, "正在上传...", Toast.LENGTH_SHORT).show();
                    return;
                }
                issuedCoupon();
                break;
            case R.id.iv_feed_item_delete:
                // The tag is the position set in convert. notifyDataSetChanged rebinds every row,
                // so tags after the removed item shift down to match the shortened list.
                int position = (int) v.getTag();
                list.remove(position);
                adapter.notifyDataSetChanged();
                // With no images left, the image strip is hidden and the add layout shown again,
                // which reverses what onActivityResult does.
                if (list.size() == 0) {
                    layout2.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //发布优惠券
    private void issuedCoupon() {
        // isEditEmpty returns true only when every field passes, so a false result stops here
        // after its own toast.
        if (!isEditEmpty()) {
            return;
        }

        // The quantity is known to be positive from isEditEmpty. A quantity above limit_num is
        // reset to the limit instead of being submitted; for example, limit 50 and input 80 puts
        // 50 in the field and shows a toast.
        if (Integer.parseInt(num.getText().toString().trim()) <= Integer.parseInt(limit_num)) {
            new AlertDialog.Builder(this).setTitle("优惠券每天最多发布" + issue_num + "次,确定发布？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showProgress();
                            // Set only on confirmation, so cancelling the dialog leaves submission
                            // open.
                            isUpLoad = true;
                            // The user id is "jid" from shared preferences, or "-1" when absent.
                            // An empty image list is sent as null rather than as an empty list.
                            SendImgUtils.upload("http://www.service.example//index.php/api/users/issue_ticket",
                                    new IssuedCouponsBean(BaseApplication.spUtils.getString("jid", "-1"),
                                            judgeEditText.getString(name),
                                            judgeEditText.getString(num),
                                            judgeEditText.getString(content),
                                            (list.size()==0)?null:list)
                                    , IssuedCouponsActivity.this);
                        }
                    })
                    .setNegativeButton("取消", null).create().show();
        } else {
            num.setText(limit_num);
            Toast.makeText(IssuedCouponsActivity.this, "优惠券数量最多" + limit_num +"张", Toast.LENGTH_SHORT).show();
        }
    }


    //判断表单是否有空
    private boolean isEditEmpty() {
        boolean result = false;
        // Checks run in field order and stop at the first failure, so each tap shows at most one
        // toast.
        if (MyTextUtils.isTextViewEmpty(name)) {
            Toast.makeText(this, "请填写优惠券名称", Toast.LENGTH_SHORT).show();
        } else if (MyTextUtils.isTextViewEmpty(num)) {
            Toast.makeText(this, "请填写优惠券数量", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(num.getText().toString().trim()) <= 0) {
            Toast.makeText(this, "优惠券数量至少为一张", Toast.LENGTH_SHORT).show();
        } else if (MyTextUtils.isTextViewEmpty(content)) {
            Toast.makeText(this, "请填写优惠券使用详情", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once either permission is granted, the sheet reopens with the current remaining slot
        // count, so the user does not have to tap again.
        if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_READ_STORAGE) {
            //选择照片的回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(6 - list.size(), false, IssuedCouponsActivity.this);
            } else {
                // 授权失败！
                PermissionUtils.authorizationToApp(IssuedCouponsActivity.this, "读取本地文件");
            }
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            //打开相机的回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(6 - list.size(), false, IssuedCouponsActivity.this);
            } else {
                // 授权失败！
                PermissionUtils.authorizationToApp(IssuedCouponsActivity.this, "照相机");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the gallery result, and its "select_result" extra holds the chosen paths.
        if (requestCode == 10001) {
            //选择完图片回调
            if (resultCode == Activity.RESULT_OK) {
                // This local list shadows the field, and this.list is the adapter's backing list.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                if (list != null) {
                    Log.d(TAG, list.toString());

                    // The first images swap the add layout for the image strip, the reverse of the
                    // delete path in widgetClick.
                    if (layout2.getVisibility() == View.GONE) {
                        layout2.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                    }

                    // The adapter is built only on the first result because initAdapter wraps
                    // this.list. Later results just append to the list and notify.
                    if (adapter == null) {
                        this.list.addAll(list);
                        initAdapter();
                        recyclerView.setAdapter(adapter);
                    } else {
                        this.list.addAll(list);
                        for (String s : list) {
                            Log.d(TAG, "s = " + s);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        if (requestCode == 10002) {
            //照相完成回调
            if (resultCode == Activity.RESULT_OK) {
                // The camera result is read from the static AlbumBottomSheet.mTmpFile. Its path is
                // appended as one item, so notifyItemInserted targets the last index.
                if (AlbumBottomSheet.mTmpFile != null) {
                    if (layout2.getVisibility() == View.GONE) {
                        layout2.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                    }
                    if (adapter == null) {
                        this.list.add(AlbumBottomSheet.mTmpFile.getAbsolutePath());
                        initAdapter();
                        recyclerView.setAdapter(adapter);
                    } else {
                        this.list.add(AlbumBottomSheet.mTmpFile.getAbsolutePath());
                        adapter.notifyItemInserted(this.list.size() - 1);
                    }
                } else {
                    Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void initAdapter() {
        adapter = new CommonAdapter<String>(this, R.layout.item_feed_top, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                ViewUtils.loadView(IssuedCouponsActivity.this, holder.getConvertView());
                SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_feed_add_img);
                String uriString = "file://" + s;
                if (s.endsWith(".jpg")) {
                    int width = 50;
                    int height = 50;
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                                    .setResizeOptions(new ResizeOptions(width, height))
                                    .build();
                    PipelineDraweeController controller = (PipelineDraweeController)
                            Fresco.newDraweeControllerBuilder()
                                    .setOldController(simpleDraweeView.getController())
                                    .setImageRequest(request)
                                    .build();
                    simpleDraweeView.setController(controller);
                } else {
                    simpleDraweeView.setImageURI(Uri.parse(uriString));
                }
                // The position tag and this activity as listener drive the iv_feed_item_delete
                // case in widgetClick.
                holder.setTag(R.id.iv_feed_item_delete, position);
                holder.setOnClickListener(R.id.iv_feed_item_delete, IssuedCouponsActivity.this);
            }
        };
    }

    @Override
    public void doBusiness(Context mContext) {
        judgeEditText = new JudgeEditText(mContext);
        // The album sheet exists only after doBusiness runs, and every picture click and
        // permission callback relies on it.
        albumBottomSheet = new AlbumBottomSheet(mContext);
    }


    @Override
    public void onUpload(int percent) {

    }

    @Override
    public void onSuccess(String s) {
        // Progress is dismissed before parsing, so it closes whatever the response holds.
        dismiss();
        try {
            SimpleData data = GsonUtils.parseJSON(s, SimpleData.class);
            // Code 200 means success, and any other code forwards the server's message. An
            // IllegalStateException from parsing is turned into the generic failure message.
            if (data.getCode() == 200) {
                handler.sendEmptyMessage(0);
            } else {
                Message message = handler.obtainMessage();
                message.obj = GsonUtils.parseJSON(s, SimpleData.class).getMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(String errorMessage) {
        dismiss();
        // Upload errors use what 1, the same path as a server rejection, so errorMessage is shown
        // as is.
        Message message = handler.obtainMessage();
        message.obj = errorMessage;
        message.what = 1;
        handler.sendMessage(message);
    }
}
