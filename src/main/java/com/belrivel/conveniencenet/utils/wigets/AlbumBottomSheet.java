/*
 * Shows a bottom sheet with two rows, one opening an image picker and one opening the system
 * camera, and launches the chosen one for a result on the Activity passed to show. The caller must
 * open it through one of the show overloads, which store the selection limit, single or multi
 * mode, host Activity and result-code mode that onClick reads. Each path checks its runtime
 * permission first. When the permission is missing, the sheet only requests it and returns, so the
 * user must tap again after granting it.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.VersionUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.module.selector.MultiImageSelectorActivity;
import com.module.selector.utils.FileUtils;

import java.io.File;

public class AlbumBottomSheet extends BottomSheetDialog implements View.OnClickListener{

    /**
     * Request codes the host matches in onActivityResult: picker results use REQUEST_ALBUM or
     * MUILT_REQUEST_CAMERA depending on muiltChose, and camera results use REQUEST_CAMERA.
     */
    public static final int REQUEST_ALBUM = 10001;
    public static final int REQUEST_CAMERA = 10002;
    public static final int MUILT_REQUEST_CAMERA = 10003;
    private int num;
    private boolean isSingle;
    private Activity activity;
    /**
     * Static so the Activity can read the capture file in onActivityResult.
     */
    public static File mTmpFile;

    /**
     * Passed to requestPermissions so the host's onRequestPermissionsResult can tell a storage
     * request from a camera request.
     */
    public static int PERMISSIONS_REQUEST_READ_STORAGE = 0x9001;
    public static int PERMISSIONS_REQUEST_CAMERA = 0x9002;
    /**
     * Any nonzero value sends picker results back as MUILT_REQUEST_CAMERA; the three-argument show
     * resets it to 0.
     */
    int muiltChose=0;
    /**
     * Only this constructor inflates the layout and wires the two rows; the theme and cancelable
     * constructors leave the sheet without content.
     */
    public AlbumBottomSheet(@NonNull Context context) {
        this(context, 0);
        initView(context);
    }

    public AlbumBottomSheet(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    protected AlbumBottomSheet(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * setContentView has to come before the behavior lookup, because BottomSheetDialog places the
     * content inside its design_bottom_sheet container only when content is set.
     */
    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_head, null);
        ViewUtils.loadView(AlbumBottomSheet.this, view);
        view.findViewById(R.id.rl_bottom_xiangce).setOnClickListener(this);
        view.findViewById(R.id.rl_bottom_paizhao).setOnClickListener(this);
        setContentView(view);

        //得到behavior
        final View bottomSheet = getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int newState) {
                //滑出屏幕后关闭对话框，并恢复为折叠状态
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    // Resetting to collapsed after dismiss keeps the behavior from carrying
                    // STATE_HIDDEN into the next show, where the sheet would otherwise open
                    // hidden.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View sheet, float slideOffset) {
            }
        });
    }

    /**
     * Resets muiltChose to 0, so album results return as REQUEST_ALBUM. activity must be non-null
     * because the click handlers use it for toasts, permission checks and startActivityForResult.
     */
    public void show(int num,boolean isSingle, Activity activity) {
       super.show();
       this.muiltChose=0;
        this.num=num;
        this.isSingle=isSingle;
        this.activity=activity;
    }

    /**
     * Same as the three-argument show but keeps the given mode; for example, muiltChose 1 returns
     * picker results as MUILT_REQUEST_CAMERA.
     */
    public void show(int num,boolean isSingle, Activity activity,int muiltChose) {
        super.show();
        this.num=num;
        this.isSingle=isSingle;
        this.activity=activity;
        this.muiltChose=muiltChose;
    }

    @Override
    public void onClick(View v) {
        // Both rows dismiss the sheet whether or not anything was launched, so a limit toast or a
        // permission request also closes it.
        switch (v.getId()) {
            case R.id.rl_bottom_xiangce: {
                if (num == 0) {
                    Toast.makeText(activity,"已达到最高选择数量",Toast.LENGTH_SHORT).show();
                }else {
                    initAlbum();
                }
                dismiss();
                break;
            }
            case R.id.rl_bottom_paizhao: {
                if (num == 0) {
                    Toast.makeText(activity,"已达到最高选择数量",Toast.LENGTH_SHORT).show();
                }else {
                    showCameraAction();
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * With storage granted, num becomes max_select_count; for example, num 3 with isSingle false
     * gives mode 1 and up to three images.
     */
    private void initAlbum() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_READ_STORAGE);
        } else {
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            intent.putExtra("max_select_count", num);
            // 0 单选，1 多选
            intent.putExtra("select_count_mode", isSingle ? 0 : 1);
            if (muiltChose==0){
                activity.startActivityForResult(intent, REQUEST_ALBUM);
            }else activity.startActivityForResult(intent, MUILT_REQUEST_CAMERA);
        }
    }

    /**
     * EXTRA_OUTPUT makes the camera write the photo to that file instead of returning it in the
     * result intent; mTmpFile is set before launching so the host can open it afterwards.
     */
    private void showCameraAction() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // When VersionUtils.hanN() is true, the output goes through a FileProvider content
                // URI with authority packageName + ".provider", which must match the manifest.
                // getUriForFile throws IllegalArgumentException if the file is outside the
                // provider's paths. Every capture on this branch overwrites default_image.jpg.
                if (VersionUtils.hanN()) {
                    try {
                        File photoFile = new File(Environment.getExternalStorageDirectory(), "default_image.jpg");
                        Uri photoURI = FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName() + ".provider",
                                photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        mTmpFile = photoFile;
                        activity.startActivityForResult(intent, REQUEST_CAMERA);
                    } catch (IllegalArgumentException e) {
                        // getUriForFile threw before mTmpFile was reassigned, so it still holds
                        // any earlier capture's file and no camera result will arrive.
                        e.printStackTrace();
                        Log.e("File Selector", "相机启动失败");
                        Toast.makeText(activity, "相机启动失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mTmpFile = FileUtils.createTmpFile(activity);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                }
            } else {
                Toast.makeText(activity, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }
}
