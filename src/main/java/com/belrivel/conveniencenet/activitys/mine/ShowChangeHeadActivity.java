/*
 * Lets the user pick a new profile picture from the album or take one with the camera, crop it to
 * a square with the system crop screen, save it to a cache file and, once confirmed, upload it.
 * The window sits at the bottom of the screen like a sheet. widgetClick starts either the image
 * selector or the camera, and onActivityResult sends each returned picture to changeHead, whose
 * crop result comes back to onActivityResult again. The cropped bitmap is written off the main
 * thread by CacheHeadAsyncTask, whose onPostExecute shows the confirm dialog and runs the upload.
 * The fields imageUri and mTmpFile carry the crop target and the camera file between these
 * callbacks.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.internetbeans.ChangeHeadImgBean;
import com.belrivel.conveniencenet.utils.BottomSheetUtils;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.VersionUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.module.selector.MultiImageSelectorActivity;
import com.module.selector.utils.FileUtils;
import com.module.selector.utils.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 更换头像弹窗
 */

public class ShowChangeHeadActivity extends BaseActivity {

    /**
     * Where the crop screen writes its output and where onActivityResult reads the cropped image
     * back from. The camera branch replaces it with a FileProvider uri when VersionUtils.hanN() is
     * true, so later crops in the same activity use the replaced value.
     */
    private Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");  //裁剪图片地址 裁剪之后的存储地址

    /**
     * The three request codes are distinct so onActivityResult can tell which launched activity is
     * returning.
     */
    private static final int REQUEST_ALBUM = 0x00001001;  // 相册
    private static final int REQUEST_CAMERA = 0x00001002;  // 相机
    private static final int REQUEST_HEAD = 0x00001003;  // 设置头像
    /**
     * File the camera writes into; onActivityResult checks it is non-null before cropping.
     */
    private File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_change_head);

        // Anchors the window to the bottom edge and sizes it full width, with its height following
        // its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initViews(View view) {
        //相册
        view.findViewById(R.id.rl_bottom_xiangce).setOnClickListener(this);

        //拍照
        view.findViewById(R.id.rl_bottom_paizhao).setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // Both rows share this activity as their click listener, so the view id picks the action.
        switch (v.getId()) {
            // 相册
            case R.id.rl_bottom_xiangce:
                // 权限检查
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Once granted, onRequestPermissionsResult runs this branch again.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            BottomSheetUtils.PERMISSIONS_REQUEST_READ_STORAGE);
                } else {
                    // Limits the selector to one picture, so onActivityResult only reads the first
                    // entry of "select_result".
                    Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
                break;

            // 拍照
            case R.id.rl_bottom_paizhao:
                // resolveActivity returns null when no app can handle the capture intent; the else
                // branch then only shows a toast and keeps the sheet open.
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (captureIntent.resolveActivity(getPackageManager()) != null) {
                    if (VersionUtils.hanN()) {

                        try {

                            // The camera writes to this fixed file on external storage, and
                            // onActivityResult rebuilds the same path to hand it to the crop
                            // screen.
                            File fildPath = new File(Environment.getExternalStorageDirectory(), "default_image.jpg");
                            // getUriForFile throws IllegalArgumentException when the file lies
                            // outside the paths configured for the provider; the catch below
                            // reports the failure and closes the activity.
                            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fildPath);
                            Log.d(TAG, "--> fildPath = " + fildPath.getAbsolutePath());
                            Log.d(TAG, "--> uri = " + uri.toString());
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // 标记已发起拍照，供结果回调使用
                            mTmpFile = fildPath;
                            startActivityForResult(captureIntent, REQUEST_CAMERA);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            com.belrivel.conveniencenet.utils.Log.e("File Selector", "相机启动失败");
                            Toast.makeText(this, "相机启动失败!", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {
                        // On this branch the camera gets a plain file uri for a temporary file
                        // from the selector library.
                        mTmpFile = FileUtils.createTmpFile(this);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        startActivityForResult(captureIntent, REQUEST_CAMERA);
                    }
                } else {
                    Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as a denial, and both denial branches hand off to
        // PermissionUtils with a description of the permission.
        if (requestCode == BottomSheetUtils.PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Running the album click again now passes the permission check and opens the
                // selector.
                widgetClick(findViewById(R.id.rl_bottom_xiangce));
            } else {
                PermissionUtils.authorizationToApp(this, "读取本地文件");
            }
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission results use the request code from AlbumBottomSheet and
                // continue through BottomSheetUtils rather than widgetClick.
                BottomSheetUtils.showCameraAction(this);
            } else {
                PermissionUtils.authorizationToApp(this, "照相机");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Opens the system crop screen on uri with a 1:1 aspect ratio and a 150 by 150 output. The
     * result returns under REQUEST_HEAD, where the cropped file is read from imageUri.
     */
    private void changeHead(Uri uri) {

        // 调用系统中自带的图片剪裁(照片跟相册，是android系统内部提供的功能)
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // With return-data false the crop screen does not send the bitmap back in the result
        // intent; it writes it to imageUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);

        // Every activity that can handle the crop intent gets read and write access to both the
        // source uri and the output uri. Without this, a FileProvider uri could not be opened by
        // the crop app.
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            this.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        startActivityForResult(intent, REQUEST_HEAD);
    }

    /**
     * 将Uri转换为Bitmap的工具方法
     */
    public Bitmap decodeUriAsBitmap(Uri uri) {
        // Returns null when the uri cannot be opened or when BitmapFactory cannot decode the
        // stream. The stream is closed in the finally block in both cases.
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Each of the three blocks below needs both its request code and RESULT_OK, so a cancelled
        // pick, photo or crop does nothing and leaves the sheet open.
        super.onActivityResult(requestCode, resultCode, data);
        com.belrivel.conveniencenet.utils.Log.d(TAG + "--> onActivityResult");
        // Crop finished: the image at imageUri is decoded and saved in the background. A null
        // bitmap skips the save, so no dialog appears.
        if (requestCode == REQUEST_HEAD && resultCode == RESULT_OK) {
            com.belrivel.conveniencenet.utils.Log.d(TAG + "--> 裁剪");
            if (imageUri != null) {
                Bitmap bm = decodeUriAsBitmap(imageUri);
                if (bm != null) {
                    asyncTask = new CacheHeadAsyncTask();
                    asyncTask.execute(bm);
                }
            }
        }
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {

            // The selector returns file paths, not uris, so each branch below turns the first path
            // into the uri form the crop screen needs.
            ArrayList<String> divAlbumPic = data.getStringArrayListExtra("select_result");
            if (divAlbumPic != null) {
                android.util.Log.d(TAG, "--> album : " + divAlbumPic.get(0));
                if (VersionUtils.hanN()) {
                    File fildPath = new File(divAlbumPic.get(0));
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fildPath);
                    android.util.Log.d(TAG, "--> uri : " + uri.toString());
                    changeHead(uri);
                } else {
                    changeHead(Uri.parse("file://" + divAlbumPic.get(0)));
                }
            }
        }

        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {

            if (mTmpFile != null) {
                com.belrivel.conveniencenet.utils.Log.d(TAG + "--> cameramTmpFile = " + mTmpFile.getAbsolutePath());
                // The photo is passed to the crop screen through the provider, and the crop output
                // is moved to crop_image.jpg through the provider too, so the crop app can write
                // it after the grants in changeHead.
                if (VersionUtils.hanN()) {
                    File fildPath = new File(Environment.getExternalStorageDirectory(), "default_image.jpg");
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fildPath);
                    File cropPath = new File(Environment.getExternalStorageDirectory(), "crop_image.jpg");
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cropPath);
                    android.util.Log.d(TAG, "--> fildPath = " + fildPath.getAbsolutePath());
                    android.util.Log.d(TAG, "--> uri = " + uri.toString());
                    android.util.Log.d(TAG, "--> cropPath = " + cropPath.getAbsolutePath());
                    android.util.Log.d(TAG, "--> cropUri = " + imageUri.toString());
                    changeHead(uri);
                } else {
                    changeHead(Uri.parse("file://" + mTmpFile));
                }
            } else {
                // With no camera file recorded, the result cannot be located, so the user is told
                // to retry and the activity closes.
                Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Holds the most recent save task; each new crop result replaces it with a fresh task, since
     * an AsyncTask can run only once.
     */
    private CacheHeadAsyncTask asyncTask;

    private class CacheHeadAsyncTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            // Builds the target from the stored "cachePath": with "/data/c" the file is
            // "/data/c/headCache/head.jpg". Without a stored value the base is "/", which gives
            // "//headCache".
            String imageFile = BaseApplication.spUtils.getString("cachePath", "/");
            imageFile = imageFile + File.separator + "headCache";
            File cacheDir = new File(imageFile);
            File file = new File(imageFile, "head.jpg");
            // An existing directory may hold an older head.jpg, which is deleted first; otherwise
            // the directory tree is created.
            if (cacheDir.exists()) {
                file.delete();
            } else {
                cacheDir.mkdirs();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Saves as JPEG at quality 100, the highest setting.
                params[0].compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            com.belrivel.conveniencenet.utils.Log.d(TAG + "--> imageFile = " + file.getAbsolutePath());
            // The path is returned only when writing succeeded; a failed write returns null.
            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            // A null path means the write failed, so no confirm dialog is shown and the activity
            // closes.
            if (path == null) {
                Toast.makeText(ShowChangeHeadActivity.this, "图片保存失败，请重试", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // A plain TextView serves as the dialog title so its size, padding and grey colour can
            // be set.
            TextView textView = new TextView(ShowChangeHeadActivity.this);

            textView.setText("确定更换头像？");
            textView.setTextSize(20);
            textView.setPadding(50, 50, 20, 20);
            textView.setTextColor(Color.parseColor("#666666"));

            AlertDialog dialog = new AlertDialog.Builder(ShowChangeHeadActivity.this)
                    .setCustomTitle(textView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress();
                            // Sends the saved file with the stored "uid", or "-1" when none is
                            // stored. Progress is shown before the request starts.
                            SendImgUtils.upload("http://www.api-host.example//index.php/api/config/edit_name",
                                    new ChangeHeadImgBean(BaseApplication.spUtils.getString("uid", "-1"), path),
                                    new SendImgUtils.OnUploadListener() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            com.belrivel.conveniencenet.utils.Log.d(TAG, "onSuccess --> msg = " + msg);
                                            // Success and error are handled the same way: each is
                                            // logged, then the activity closes and the progress
                                            // indicator is dismissed.
                                            finish();
                                            dismiss();
                                        }

                                        @Override
                                        public void onError(String mag) {
                                            com.belrivel.conveniencenet.utils.Log.d(TAG, "onError --> mag = " + mag);
                                            finish();
                                            dismiss();
                                        }

                                        @Override
                                        public void onUpload(int num) {
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling closes the activity without uploading; the saved head.jpg
                            // stays in the cache directory.
                            finish();
                        }
                    }).create();
            dialog.show();
        }
    }
}
