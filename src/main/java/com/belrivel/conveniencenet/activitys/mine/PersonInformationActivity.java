/*
 * Shows the signed-in user's profile: avatar, nickname, city and phone. It loads them from the
 * server through GetKeepLogin and lets the user change each one through a screen started for a
 * result. An avatar change runs as a chain. An album result (10001) or camera result (10002) goes
 * to changeHead, which starts a system crop into imageUri. The HEAD result decodes that file, and
 * CacheHeadAsyncTask saves it as a JPEG, previews it and, once confirmed, uploads it and reloads
 * the profile. imageUri is state shared between changeHead and the HEAD result, and is_bindMobile,
 * set by initData and by the bind result, decides whether the phone row opens the bind screen.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.internetbeans.ChangeHeadImgBean;
import com.belrivel.conveniencenet.data.model.internetbeans.KeepLoginBean;
import com.belrivel.conveniencenet.internet.GetKeepLogin;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.VersionUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.module.selector.utils.PermissionUtils;
import com.zcx.helper.http.AsyCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料
 */

public class PersonInformationActivity extends BaseActivity {
    public static final String TYPE = "PersonInformationActivity";
    private AlbumBottomSheet albumBottomSheet;
    private TextView nickName;
    private TextView adress;
    private TextView phone;
    /**
     * Request codes for this screen; each result branch in onActivityResult matches one of them,
     * alongside the literal codes 10001, 10002 and 1000.
     */
    private static final int PERMISSIONS_REQUEST_READ_STORAGE = 0x9001;
    private static final int NICK_NAME = 0x9008;
    private static final int ADRESS = 0x9007;
    private static final int HEAD = 0x9009;
    private SimpleDraweeView head;
    private View rlPhone;
    /**
     * Zero means no phone is bound; it starts at zero until initData or a bind result changes it.
     */
    private int is_bindMobile;
    /**
     * Holds the last started cache task; a new crop result replaces it without cancelling the
     * earlier one.
     */
    private CacheHeadAsyncTask asyncTask;
    //截切图片的保存路径
    private Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
    /**
     * Server avatar URL from the last successful initData; the cancel button of the confirm dialog
     * restores the avatar view to it.
     */
    private String headUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        setTitle(getResources().getString(R.string.person_text_title));

    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.rl_person_touxiang).setOnClickListener(this);
        view.findViewById(R.id.rl_person_nicheng).setOnClickListener(this);
        view.findViewById(R.id.rl_person_adress).setOnClickListener(this);
        rlPhone = view.findViewById(R.id.rl_information_phone);
        rlPhone.setOnClickListener(this);
        nickName = (TextView) view.findViewById(R.id.tv_person_name);
        adress = (TextView) view.findViewById(R.id.tv_person_adress);
        head = (SimpleDraweeView) view.findViewById(R.id.sdv_person_head);
        phone = (TextView) view.findViewById(R.id.tv_person_phone);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {

            //头像
            case R.id.rl_person_touxiang:
                // albumBottomSheet is created in doBusiness, so that must have run before this
                // tap; the picked or captured photo returns as request 10001 or 10002.
                albumBottomSheet.show(1, true, this);

                break;

            //昵称
            case R.id.rl_person_nicheng:
                Bundle bundle = new Bundle();
                // The current nickname is passed in so the edit screen can prefill it; the new one
                // comes back under "nick_name" with request NICK_NAME.
                bundle.putString("nickname", nickName.getText().toString());
                startActivityForResult(new Intent(this, ChangeNickNameActivity.class).putExtras(bundle), NICK_NAME);
                break;

            //手机号
            case R.id.rl_information_phone:
                // Only an unbound account (0) opens the bind screen. Its result comes back as
                // request 1000 with result code BindphoneActivity.BIND_SUCCESS.
                if (is_bindMobile == 0) {
                    Intent intent = new Intent(this, BindphoneActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("BindphoneActivity","type");
                    intent.putExtras(bundle1);
                    startActivityForResult(intent,1000);
                }
                break;

            //地址
            case R.id.rl_person_adress:
                Bundle adress_bundle = new Bundle();
                // Same pattern as the nickname row: the shown city goes out under "adress" and the
                // result under the same key replaces it.
                adress_bundle.putString("adress", adress.getText().toString());
                startActivityForResult(PersonAdressActivity.class, adress_bundle, ADRESS);
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission branch reopens the sheet on grant and otherwise sends the user to app
        // settings through PermissionUtils with a label naming the denied resource.
        if (requestCode == PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                albumBottomSheet.show(1, true, this);

            } else PermissionUtils.authorizationToApp(this, "读取本地文件");
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                albumBottomSheet.show(1, true, this);

            } else PermissionUtils.authorizationToApp(this, "照相机");
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because the crop intent sets return-data to false, the cropped image is read back from
        // imageUri, not from the result intent.
        if (requestCode == HEAD) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG + "--> 裁剪");
                if (imageUri != null) {
                    //将保存在本地的图片取出并缩小后显示在界面上
                    Bitmap bitmap = decodeUriAsBitmap(imageUri);
                    if (bitmap != null) {
                        asyncTask = new CacheHeadAsyncTask();
                        asyncTask.execute(bitmap);
                    }
                }
            }
        }

        // 相册选图
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // Only the first selected path is used; the result intent is read without a null
            // check.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images != null) {
                if (!VersionUtils.hanN()) {
                    changeHead(Uri.parse("file://" + images.get(0)));
                } else {
                    File image = new File(images.get(0));

                    Uri photoUri = FileProvider.getUriForFile(
                            PersonInformationActivity.this,
                            getApplicationContext().getPackageName() + ".provider", image);
                    android.util.Log.d(TAG, "--> uri : " + photoUri.toString());
                    changeHead(photoUri);
                }
            }
        }

        // 拍照
        if (requestCode == 10002 && resultCode == RESULT_OK) {

            // mTmpFile is a static field on AlbumBottomSheet; if it is null the user only sees a
            // retry toast.
            if (AlbumBottomSheet.mTmpFile != null) {
                if (!VersionUtils.hanN()) {
                    changeHead(Uri.parse("file://" + AlbumBottomSheet.mTmpFile));
                } else {
                    // From N on, the input is default_image.jpg in external storage, not mTmpFile,
                    // and the crop output is moved to crop_image.jpg. Both become content URIs so
                    // changeHead can grant them to the crop app.
                    File fildPath = new File(Environment.getExternalStorageDirectory(),"default_image.jpg");
                    Uri uri = FileProvider.getUriForFile(
                            PersonInformationActivity.this,
                            getApplicationContext().getPackageName() + ".provider", fildPath);

                    File cropFile = new File(Environment.getExternalStorageDirectory(),"crop_image.jpg");
                    imageUri = FileProvider.getUriForFile(
                            PersonInformationActivity.this,
                            getApplicationContext().getPackageName() + ".provider", cropFile);

                    android.util.Log.d(TAG, "--> fildPath = " + fildPath.getAbsolutePath());
                    android.util.Log.d(TAG, "--> uri = " + uri.toString());
                    android.util.Log.d(TAG, "--> cropPath = " + cropFile.getAbsolutePath());
                    android.util.Log.d(TAG, "--> cropUri = " + imageUri.toString());
                    changeHead(uri);
                }
            } else {
                Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }

        if (requestCode == NICK_NAME && resultCode == RESULT_OK) {
            // Only a non-null result updates the label, and getExtras is assumed present whenever
            // data is.
            if (data != null)
                nickName.setText(data.getExtras().getString("nick_name"));
        }
        if (requestCode == ADRESS && resultCode == RESULT_OK) {
            if (data != null)
                adress.setText(data.getExtras().getString("adress"));
        }
        // BIND_SUCCESS is the result code this screen expects from the bind screen. Setting is_bindMobile
        // to 1 stops later taps from reopening it.
        if (requestCode == 1000 && resultCode == BindphoneActivity.BIND_SUCCESS) {
            if (data != null) {
                // Setting the flag here means the phone row's click no longer opens the bind
                // screen, with no reload from the server.
                is_bindMobile = 1;
                phone.setText(data.getStringExtra("data"));
            }
        }

    }

    public Bitmap decodeUriAsBitmap(Uri uri){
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
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Builds the system crop intent for a 1:1 crop scaled to 150 by 150 pixels. The JPEG is
     * written to imageUri rather than returned inline. Every activity that can handle the intent
     * gets read and write grants on both the source and the output URI, because content URIs from
     * FileProvider are unreadable by other apps without them. The result comes back as request
     * HEAD.
     */
    private void changeHead(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);

        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            //后面两个参数在开启裁剪功能时一定要加上，将它们添加到Uri中
            grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, imageUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        startActivityForResult(intent, HEAD);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The sheet must exist before widgetClick or the permission callback calls show on it.
        albumBottomSheet = new AlbumBottomSheet(mContext);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows progress and requests the profile for the uid kept in spUtils, defaulting to "-1".
     * Only a response with code 200 updates the views; any other code leaves them unchanged. onEnd
     * dismisses the progress on both success and failure. The method also runs again after a
     * successful avatar upload to show the server's new image.
     */
    private void initData() {
        showProgress();
        new GetKeepLogin(BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<KeepLoginBean>() {
            @Override
            public void onSuccess(String toast, int type, KeepLoginBean bean) throws Exception {
                super.onSuccess(toast, type, bean);
                if (bean.getCode() == 200) {
                    KeepLoginBean.DataBean data = bean.getData();
                    is_bindMobile = data.getIs_bindMobile();
                    headUrl = "http://www.server.example/" + data.getImages();
                    head.setImageURI(Uri.parse(headUrl));
                    // An unbound account shows a prompt to bind in place of a number.
                    phone.setText(data.getIs_bindMobile() == 0 ? "请点击绑定手机号" : data.getMobile());
                    if (data.getIs_bindMobile() == 0) {
                        // Re-registers the same listener set in initViews; the is_bindMobile check
                        // in widgetClick is what gates the bind screen.
                        rlPhone.setOnClickListener(PersonInformationActivity.this);
                    }
                    nickName.setText(data.getUname());
                    adress.setText(bean.getData().getCity_name());

                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(PersonInformationActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                dismiss();
            }
        }).execute(this);
    }

    /**
     * Writes the first bitmap passed to execute as a full-quality JPEG under the cachePath from
     * spUtils, default "/", in a headCache folder. For cachePath "/data/c" the file is
     * "/data/c/headCache/head.jpg". It returns that absolute path, or null when opening or writing
     * the stream threw.
     */
    private class CacheHeadAsyncTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            FileOutputStream outputStream;
            String imageFile = BaseApplication.spUtils.getString("cachePath","/");
            imageFile = imageFile + File.separator + "headCache";
            File file = new File(imageFile);
            File headFile = new File(imageFile, "head.jpg");

            // An existing head.jpg is deleted so the new image replaces it; otherwise the folder
            // is created, since it may not exist yet.
            if (headFile.exists()){
                headFile.delete();
            }else {
                file.mkdirs();
            }

            try {
                outputStream = new FileOutputStream(headFile);
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG,100,outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            Log.d(TAG + "--> imageFile = " + headFile.getAbsolutePath());
            // Null is returned instead when the write threw.
            return headFile.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            if (path == null) {
                Toast.makeText(PersonInformationActivity.this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            head.setImageURI(Uri.parse("file:///" + path));
            new AlertDialog.Builder(PersonInformationActivity.this)
                    .setTitle("确定更换头像")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showProgress();
                            // Progress shown here is dismissed in both onSuccess and onError;
                            // onUpload ignores progress.
                            SendImgUtils.upload("http://www.server.example//index.php/api/config/edit_name",
                                    new ChangeHeadImgBean(BaseApplication.spUtils.getString("uid", "-1"),path),
                                    new SendImgUtils.OnUploadListener() {

                                        @Override
                                        public void onUpload(int length) {

                                        }

                                        @Override
                                        public void onSuccess(String msg) {
                                            Log.d(TAG, "onSuccess --> msg = " + msg);
                                            initData();
                                            dismiss();
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            Log.d(TAG, "onError --> mag = " + msg);
                                            dismiss();
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // With no profile loaded yet, headUrl is null and the avatar view is
                            // cleared.
                            head.setImageURI(headUrl != null ? Uri.parse(headUrl) : null);
                        }
                    })
                    .create().show();
        }

    }
}
