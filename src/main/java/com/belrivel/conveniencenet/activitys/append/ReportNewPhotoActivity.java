/*
 * Lets the user pick or shoot a cover image, crop it, cache it locally, add more photos to a grid,
 * and upload them all for the shop id passed in the "jid" extra. Album and camera results go
 * through changeHead, which starts a crop activity writing to imageUri. The crop result is decoded
 * and saved to a JPEG by CacheHeadAsyncTask, whose path lands in imgs. On submit, the cover (if
 * any) is uploaded first, then the grid photos. SendImgUtils callbacks are funnelled through the
 * handler, which uses submitType to decide whether a second upload follows or the activity
 * finishes.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.adapters.append.ReportNewPhotoItemAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.BackPicBean;
import com.belrivel.conveniencenet.bean.appendbeans.ReportImgBean;
import com.belrivel.conveniencenet.bean.appendbeans.ReportNewPhotoBean;
import com.belrivel.conveniencenet.bean.appendbeans.ReportNewPhotoHeadBean;
import com.belrivel.conveniencenet.internet.append.BackPicAsyGet;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.VersionUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.zcx.helper.http.AsyCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SendImgUtils upload listener, so every upload started here reports back through
 * onSuccess and onError.
 */
public class ReportNewPhotoActivity extends BaseActivity implements SendImgUtils.OnUploadListener {


    protected RelativeLayout camera;
    protected SimpleDraweeView chosedCover;
    protected RecyclerView recyclerview;


    protected TextView submit;

    /**
     * Upload stage: -1 before any submit, 1 while the cover upload runs, 2 while the grid photo
     * upload runs; the handler reads it to choose the next step.
     */
    int submitType = -1;
    /**
     * Built on the main thread as a field initializer, so it moves upload callbacks onto the UI
     * thread whichever thread SendImgUtils calls back on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // After the cover upload, a count above 1 means the grid holds real photos
                    // besides the trailing placeholder, so the photo upload follows; otherwise
                    // publishing is done.
                    if (submitType == 1) {
                        if (adapter.getItemCount() > 1) {
                            showProgress();
                            sendMuiltImg();
                        } else {
                            Toast.makeText(activity, "发布成功！", Toast.LENGTH_SHORT).show();
                            setResult(200);
                            dismiss();
                            finish();
                        }
                    } else if(submitType == 2){
                        Toast.makeText(activity, "发布成功！", Toast.LENGTH_SHORT).show();
                        setResult(200);
                        dismiss();
                        finish();
                    }
                    break;
                // Failure of either upload; the submit listener was cleared on click, so it is
                // restored here to allow a retry.
                case 1:
                    submit.setOnClickListener(ReportNewPhotoActivity.this);
                    Toast.makeText(activity, "发布失败,请重试！", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Grid adapter whose list always ends with an empty-path ReportImgBean that acts as the
     * add-photo slot.
     */
    ReportNewPhotoItemAdapter adapter;
    private static final int HEAD = 0x5009;
    /**
     * Crop output target; only the camera branch of onActivityResult replaces it with a
     * FileProvider URI, so album crops keep writing here.
     */
    private Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
    private AlbumBottomSheet albumBottomSheet;
    /**
     * Absolute path of the cached cropped cover; empty means no cover was chosen locally and
     * submit skips the cover upload.
     */
    private String imgs = "";
    private CacheHeadAsyncTask asyncTask;
    /**
     * Fetches the shop's existing background; its shop_id is filled in by initParms before
     * execute.
     */
    BackPicAsyGet backPicAsyGet = new BackPicAsyGet("", new AsyCallBack<BackPicBean>(){
        @Override
        public void onSuccess(String toast, int type, BackPicBean info) throws Exception {
            super.onSuccess(toast, type, info);
            // Shows the server image in the cover view but leaves imgs empty, so this picture is
            // never re-uploaded.
            chosedCover.setImageURI(Uri.parse("http://www.shop-service.example/"+info.getData().getPic()));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });
    String jid = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_report_newphoto);
    }

    @Override
    public void initViews(View view) {
        setTitle("发布图片");

        camera = (RelativeLayout) view.findViewById(R.id.camera);
        camera.setOnClickListener(this);
        chosedCover = (SimpleDraweeView) view.findViewById(R.id.chosed_cover);
        chosedCover.setOnClickListener(this);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new GridLayoutManager(activity, 4));


        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {
        // The shop id read here is reused for the background fetch and both upload beans.
        jid = getIntent().getStringExtra("jid");
        backPicAsyGet.shop_id = jid;
        backPicAsyGet.execute(activity);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Clearing the listener stops repeated taps from starting a second upload while
                // one is in flight; the handler or sendMuiltImg restores it.
                submit.setOnClickListener(null);
                showProgress();
            if (imgs == null || imgs.equals("")) {
                sendMuiltImg();
            } else {

                // Marks the cover stage so the handler chains into sendMuiltImg when this upload
                // succeeds.
                submitType = 1;
                SendImgUtils.upload("http://www.shop-service.example//index.php/api/new_plate/upload_bg",
                        new ReportNewPhotoHeadBean(imgs, jid, "1"), this);
            }
                break;
            case R.id.camera:
                // albumBottomSheet is created in doBusiness, so this needs doBusiness to have run
                // first.
                albumBottomSheet.show(1, true, this);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        List<ReportImgBean> tempList = new ArrayList<>();
        // Seeds the grid with only the add-photo placeholder, giving an item count of 1 for "no
        // photos".
        tempList.add(new ReportImgBean(""));
        albumBottomSheet = new AlbumBottomSheet(activity);
        adapter = new ReportNewPhotoItemAdapter(tempList, activity, albumBottomSheet);
        recyclerview.setAdapter(adapter);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop finished: the cropped image was written to imageUri, not returned in the intent, so
        // it is read back from there.
        if (requestCode == HEAD && resultCode == RESULT_OK) {
            Log.d(TAG + "--> 裁剪");
            if (imageUri != null) {
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                if (bitmap != null){
                    asyncTask = new CacheHeadAsyncTask();
                    asyncTask.execute(bitmap);
                }
            }
        }

        // 获取相册图片
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // Single album pick for the cover; only the first selected path is cropped.
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            if (list == null) return;
            if (VersionUtils.hanN()) {
                //7.0版本以后,适配FIleProvider
                File file = new File(list.get(0));
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                android.util.Log.d(TAG, "--> uri : " + uri.toString());
                changeHead(uri);
            } else {
                changeHead(Uri.parse("file://" + list.get(0)));
            }

        }
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (AlbumBottomSheet.mTmpFile != null) {
                //相机获取图片
                if (VersionUtils.hanN()) {
                    //7.0版本以后,适配FIleProvider
                    File fildpath = new File(Environment.getExternalStorageDirectory(), "default_image.jpg");
                    // Source is the camera's default_image.jpg, and the crop target is switched to
                    // crop_image.jpg under the same provider so the crop app can write to it.
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fildpath);
                    File cropPath = new File(Environment.getExternalStorageDirectory(), "crop_image.jpg");
                    imageUri = FileProvider.getUriForFile(this,  getApplicationContext().getPackageName() + ".provider", cropPath);
                    android.util.Log.d(TAG, "--> fildPath = " + fildpath.getAbsolutePath());
                    android.util.Log.d(TAG, "--> uri = " + uri.toString());

                    android.util.Log.d(TAG, "--> cropPath = " + cropPath.getAbsolutePath());
                    android.util.Log.d(TAG, "--> cropUri = " + imageUri.toString());

                    changeHead(uri);
                } else {
                    changeHead(Uri.parse("file://" + AlbumBottomSheet.mTmpFile));
                }
            } else {
                Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }

        // Multi-pick for the grid: the placeholder is removed, the picks appended, then the
        // placeholder re-added so it stays last. With 1 item and 3 picks: 1 → 0 → 3 → 4 items.
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            if (list.size() > 0) {
                adapter.removeLastOne();
                for (int i = 0; i < list.size(); i++) {
                    adapter.addItem(new ReportImgBean(list.get(i), true));
                }
                adapter.addItem(new ReportImgBean(""));
                adapter.notifyDataSetChanged();
            }
        }
    }


    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Launches a 1:1 crop that saves a 500x500 JPEG to imageUri; the result comes back with
     * request code HEAD.
     */
    private void changeHead(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500); // 输出图片大小
        intent.putExtra("outputY", 500);
        // With return-data false the crop app hands back no bitmap in the result intent, so
        // onActivityResult must read the output file.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);

        // The crop app runs in another package, so every activity that can handle the intent is
        // granted read and write on both the source URI and the output URI; without this, content
        // URIs from FileProvider could not be opened or written.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, HEAD);
    }


    /**
     * Both upload stages end here; the handler tells them apart by submitType.
     */
    @Override
    public void onSuccess(String msg) {
        handler.sendEmptyMessage(0);

    }

    @Override
    public void onError(String msg) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onUpload(int progress) {

    }

    /**
     * Writes the cropped bitmap to a cache file off the UI thread and returns its path, or null on
     * any write failure.
     */
    private class CacheHeadAsyncTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // Base directory comes from the stored "cachePath" preference, defaulting to "/", with
            // "headCache" appended; e.g. "/data/c" gives "/data/c/headCache".
            String imageFile = BaseApplication.spUtils.getString("cachePath", "/");
            imageFile += File.separator + "headCache";
            File file = new File(imageFile);
            // The millisecond timestamp gives each crop its own file name, e.g. shopHead1700.jpg,
            // so a new crop never overwrites an earlier one.
            File file1 = new File(imageFile, "shopHead" + System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(file1);
                // Only the first bitmap passed to execute is saved, as full-quality JPEG.
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            Log.d(TAG + "--> imageFile = " + file1.getAbsolutePath());
            return file1.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                Toast.makeText(activity, "图片保存失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            imgs = s;
            chosedCover.setImageURI(Uri.parse("file:///" + s));
        }

    }

    /**
     * Uploads every grid path except the trailing placeholder along with the shop id, or refuses
     * when there is neither a cached cover nor any grid photo.
     */
    private void sendMuiltImg() {

        submitType = 2;
        List<String> picList = new ArrayList<>();
        Log.e("imgs",imgs+"  ^  "+adapter.getItemCount());
        // Item count 1 means only the placeholder is present; together with an empty imgs there is
        // nothing to publish, so the submit button is re-enabled.
        if (imgs.equals("")&&adapter.getItemCount()==1) {
            showToast("请选择上传的图片");
            submit.setOnClickListener(this);
            dismiss();
        } else {
            // the last adapter item is the empty add-placeholder
            for (int i = 0;i<adapter.getItemCount()-1;i++){
                // Example: with 4 items (3 photos plus placeholder) the loop runs for indexes 0 to
                // 2 and sends 3 paths.
                picList.add(adapter.getItem(i).path);
            }
            // Its success reaches the handler with submitType 2, which finishes with result code
            // 200.
            SendImgUtils.upload("http://www.shop-service.example/index.php/api/new_plate/insert_pic",
                    new ReportNewPhotoBean(jid,  picList), this);



        }
    }

}
