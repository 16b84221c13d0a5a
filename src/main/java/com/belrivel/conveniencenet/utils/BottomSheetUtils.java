/*
 * Opens a shared bottom-sheet dialog and starts the image selector or the system camera from it.
 * The dialog is a static field set by initBottomDialog, which must run before showBottomDialog,
 * dissmiss, showCameraAction or the granted branch of initAlbum, since those use it. Each selector
 * or camera launch dismisses the dialog.
 */
package com.belrivel.conveniencenet.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.belrivel.conveniencenet.R;
import com.module.selector.MultiImageSelectorActivity;
import com.module.selector.utils.FileUtils;

import java.io.File;

public class BottomSheetUtils {
    public static  int PERMISSIONS_REQUEST_READ_STORAGE = 36865;
    private static BottomSheetDialog dialog;
    public static final int REQUEST_ALBUM = 10001;
    public static final int REQUEST_CAMERA = 10002;
    public static File mTmpFile;

    /**
     * Each call replaces the shared dialog, so only the latest one can be shown or dismissed. The
     * layout goes through ViewUtils.loadView before it is set as content.
     */
    public static void initBottomDialog(Activity context, View layoutView) {
        ViewUtils.loadView(context, layoutView);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(layoutView);
    }

    public static void showBottomDialog() {
        if (dialog != null)
            dialog.show();
    }

    public static void dissmiss(){
        dialog.dismiss();
    }

    /**
     * Without read-storage permission this only requests it, with code
     * PERMISSIONS_REQUEST_READ_STORAGE, and leaves the dialog open. With permission it opens the
     * selector, passing mCount as the maximum and selectCount as the mode, and the result returns
     * under REQUEST_ALBUM.
     */
    public static void initAlbum(Activity context, int mCount,int selectCount) {
        if (ContextCompat.checkSelfPermission(context ,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_READ_STORAGE);
        } else {
            Intent intent = new Intent(context, MultiImageSelectorActivity.class);
            intent.putExtra("max_select_count", mCount);
            intent.putExtra("select_count_mode", selectCount);
            context.startActivityForResult(intent, REQUEST_ALBUM);
            dialog.dismiss();
        }
    }
    public static void showCameraAction(Activity context) {

        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the capture intent, a toast is shown instead; the dialog is dismissed
        // in both cases.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(context);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            context.startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(context, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
