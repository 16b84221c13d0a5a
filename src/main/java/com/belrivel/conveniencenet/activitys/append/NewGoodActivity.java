/*
 * Lets a seller publish a new goods listing with a name, a description, an original and a
 * discounted price, a sale method and one photo. A picked album image (request 10001) or camera
 * shot (10002) goes to changeHead, which opens a system crop screen that writes to imageUri. The
 * HEAD result decodes imageUri into a Bitmap, and CacheHeadAsyncTask saves it as a JPEG whose path
 * becomes imgs. On submit, widgetClick checks the fields in a fixed order and uploads through
 * SendImgUtils with this activity as listener. onSuccess and onError post to handler, which shows
 * a toast and, on success, sets result 200 and finishes. saleMethod, imgs and imageUri are the
 * state shared across these steps.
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
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.IssueGoodBean;
import com.belrivel.conveniencenet.utils.BottomPopPanel;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.VersionUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.module.selector.utils.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发布新商品
 */

public class NewGoodActivity extends BaseActivity implements SendImgUtils.OnUploadListener {
    /**
     * Bottom sheet for choosing the sale method; salenum and the three check-mark images are
     * looked up inside it, not in the activity layout.
     */
    BottomPopPanel bottomPopPanel;
    protected TextView submit;
    protected SimpleDraweeView ivShopHead;
    protected ImageView ivShopCamera;
    protected RelativeLayout rlShopHead;
    protected TextView sale_method_text;
    protected EditText salenum;
    protected EditText originalCharge;
    protected EditText happyCharge;
    protected EditText goodInfo;
    protected EditText goodName;
    private AlbumBottomSheet albumBottomSheet;
    private JudgeEditText judgeEditText;
    /**
     * Message 0 means the upload succeeded and 1 means it failed; the upload callbacks post here
     * so the toast and finish run on the looper of the thread that built this activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(NewGoodActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                    // Callers started for a result receive 200 as the result code after a
                    // successful publish.
                    setResult(200);
                    finish();
                    break;

                case 1:
                    Toast.makeText(NewGoodActivity.this, "发布失败,请重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Request code for the crop screen launched by changeHead; onActivityResult matches it to
     * decode the cropped image.
     */
    private static final int HEAD = 20489;
    private CacheHeadAsyncTask asyncTask;
    // 图片URI
    private Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");


    TextWatcher textWatchernew = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable edt) {
            // Keeps at most two digits after the dot. Example: "12.345" gives posDot 2 and 6-2-1 =
            // 3 > 2, so delete(5, 6) removes the "5" and leaves "12.34". The edit fires this
            // watcher again, which checks the shorter text.
            String temp = edt.toString();
            int posDot = temp.indexOf(".");
            // posDot > 0 skips text that begins with a dot; submit rejects such prices with its
            // own message.
            if (posDot > 0) {
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_newgood);
    }


    @Override
    public void initViews(View view) {
        setTitle("发布商品");
        goodName = (EditText) findViewById(R.id.good_name);
        goodInfo = (EditText) findViewById(R.id.good_info);
        originalCharge = (EditText) findViewById(R.id.original_charge);
        // One watcher instance is shared by both price fields; it only touches the Editable passed
        // in, so the fields don't interfere.
        originalCharge.addTextChangedListener(textWatchernew);
        happyCharge = (EditText) findViewById(R.id.happy_charge);
        happyCharge.addTextChangedListener(textWatchernew);
        ivShopHead = (SimpleDraweeView) findViewById(R.id.iv_shop_head);
        ivShopCamera = (ImageView) findViewById(R.id.iv_shop_camera);
        rlShopHead = (RelativeLayout) findViewById(R.id.rl_shop_head);
        rlShopHead.setOnClickListener(this);
        ivShopHead.setOnClickListener(this);
        sale_method_text = (TextView) findViewById(R.id.sale_method_text);
        submit = (TextView) findViewById(R.id.submit);
        findViewById(R.id.sale_method).setOnClickListener(this);
        submit.setOnClickListener(this);
        bottomPopPanel = new BottomPopPanel(activity, R.layout.activity_append_newgood_pop);
        // Not cancelable, so the panel closes only through its cancel or sure buttons.
        bottomPopPanel.setCancelable(false);
        salenum = (EditText) bottomPopPanel.findViewById(R.id.sell_num_edit);
        bottomPopPanel.findViewById(R.id.cancel).setOnClickListener(popOnClickListener);
        bottomPopPanel.findViewById(R.id.sure).setOnClickListener(popOnClickListener);
        bottomPopPanel.findViewById(R.id.always_sell).setOnClickListener(popOnClickListener);
        bottomPopPanel.findViewById(R.id.sell_one).setOnClickListener(popOnClickListener);
        bottomPopPanel.findViewById(R.id.sell_num).setOnClickListener(popOnClickListener);
        popImg1 = (ImageView) bottomPopPanel.findViewById(R.id.always_sell_img);
        popImg2 = (ImageView) bottomPopPanel.findViewById(R.id.sell_one_img);
        popImg3 = (ImageView) bottomPopPanel.findViewById(R.id.sell_num_img);
        initPopImageView();
    }

    /**
     * Hides all three check marks; used at start and before each new choice so at most one is
     * visible.
     */
    private void initPopImageView() {
        popImg1.setVisibility(View.GONE);
        popImg2.setVisibility(View.GONE);
        popImg3.setVisibility(View.GONE);
    }

    ImageView popImg1;
    ImageView popImg2;
    ImageView popImg3;
    /**
     * -1 means nothing chosen; 1, 2 and 3 match the three rows in the panel and are sent as the
     * sale method in the upload.
     */
    private int saleMethod = -1;
    View.OnClickListener popOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the three choice rows reset the check marks; cancel and sure leave the current
            // mark in place.
            if (id == R.id.always_sell || id == R.id.sell_one || id == R.id.sell_num) {
                initPopImageView();
            }
            switch (v.getId()) {
                case R.id.always_sell:
                    saleMethod = 1;
                    popImg1.setVisibility(View.VISIBLE);
                    break;
                case R.id.sell_one:
                    saleMethod = 2;
                    popImg2.setVisibility(View.VISIBLE);
                    break;
                case R.id.sell_num:
                    saleMethod = 3;
                    popImg3.setVisibility(View.VISIBLE);
                    break;
                case R.id.cancel:
                    // Dismissing does not reset saleMethod, so a row tapped before cancel still
                    // counts at submit while sale_method_text keeps its old label.
                    bottomPopPanel.dismiss();
                    break;
                case R.id.sure:
                    if (saleMethod == -1) {
                        showToast("请选择销售方式");
                    } else if (saleMethod == 3) {
                        // Empty text or a count below 1 keeps the panel open. Example: "0" parses
                        // to 0 and shows the prompt, while "5" passes and the label reads 出售数量5份.
                        if (salenum.getText().toString().length() == 0 || Integer.parseInt(salenum.getText().toString()) < 1) {
                            showToast("请输入您的销售数量");
                        } else {
                            // Inside this branch saleMethod is always 3, so only the third case
                            // can run.
                            switch (saleMethod) {
                                case 1:
                                    sale_method_text.setText("长期出售");
                                    break;
                                case 2:
                                    sale_method_text.setText("每人限购一份");
                                    break;
                                case 3:
                                    sale_method_text.setText("出售数量" + salenum.getText().toString() + "份");
                                    break;
                            }
                            bottomPopPanel.dismiss();
                        }
                    } else {
                        // Methods 1 and 2 need no quantity, so the label is set and the panel
                        // closes right away.
                        switch (saleMethod) {
                            case 1:
                                sale_method_text.setText("长期出售");
                                break;
                            case 2:
                                sale_method_text.setText("每人限购一份");
                                break;
                            case 3:
                                sale_method_text.setText("出售数量" + salenum.getText().toString() + "份");
                                break;
                        }
                        bottomPopPanel.dismiss();
                    }
                    break;
            }
        }
    };
    public String jid;
    /**
     * Absolute path of the cached, cropped JPEG; null or empty means no photo, and a new crop
     * clears it until caching finishes.
     */
    private String imgs;

    @Override
    public void initParms(Bundle parms) {
        // Listing owner id passed in by the caller; submit closes the screen when it is null or
        // empty.
        jid = getIntent().getStringExtra("jid");
    }

    @Override
    public void widgetClick(View view) {
        // Checks run in order and only the first failing one shows a toast: owner id, sale method,
        // quantity, photo, the dot-prefix and zero rules for each price, then the four text
        // fields.
        switch (view.getId()) {
            case R.id.submit:
                if (jid == null || TextUtils.isEmpty(jid)) {
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (saleMethod == -1) {
                    showToast("请选择销售方式");
                } else if (saleMethod == 3 && (salenum.getText().toString().length() == 0 || Integer.parseInt(salenum.getText().toString()) < 1)) {
                    showToast("请输入您的销售数量");
                } else if (imgs == null || imgs.equals("")) {
                    showToast("请选择照片");
                } else if (originalCharge.getText().toString().startsWith(".")) {
                    showToast("请输入正确的原价格式");
                } else if (!TextUtils.isEmpty(originalCharge.getText().toString())
                        && Float.parseFloat(originalCharge.getText().toString()) == 0.0f) {
                    showToast("原价不能为0");
                } else if (happyCharge.getText().toString().startsWith(".")) {
                    showToast("请输入正确的乐享价格式");
                } else if (!TextUtils.isEmpty(happyCharge.getText().toString())
                        && Float.parseFloat(happyCharge.getText().toString()) == 0.0f) {
                    showToast("乐享价不能为0");
                } else if (judgeEditText.isEmpty(goodName, "商品名称") &&
                        judgeEditText.isEmpty(goodInfo, "商品描述") &&
                        judgeEditText.isEmpty(originalCharge, "原价") &&
                        judgeEditText.isEmpty(happyCharge, "乐享价")) {
                    String saleNum = salenum.getText().toString();
                    // The quantity is only sent for method 3; methods 1 and 2 always send "0".
                    if (saleMethod != 3) {
                        saleNum = "0";
                    }
                    //发起联网请求
                    showProgress();
                    SendImgUtils.upload("http://www.host.example//index.php/api/new_plate/issue_goods", new IssueGoodBean(
                            jid,
                            goodName.getText().toString(),
                            goodInfo.getText().toString(),
                            originalCharge.getText().toString().trim(),
                            happyCharge.getText().toString().trim(),
                            saleMethod + "",
                            imgs,
                            "1",
                            saleNum + ""
                    ), this);
                }
                break;
            case R.id.sale_method:
                // Opens the sale method panel; the chosen method is kept in saleMethod when the
                // panel closes.
                bottomPopPanel.show();
                break;
            case R.id.rl_shop_head:
            case R.id.iv_shop_head:
                albumBottomSheet.show(1, true, this);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // albumBottomSheet and judgeEditText are created here and are used by the photo click and
        // submit validation.
        albumBottomSheet = new AlbumBottomSheet(mContext);
        judgeEditText = new JudgeEditText(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When read or camera permission is granted the picker is shown again; on denial
        // PermissionUtils is called with a label for the denied permission.
        if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(1, true, NewGoodActivity.this);
            } else {
                PermissionUtils.authorizationToApp(NewGoodActivity.this, "读取本地文件");
            }
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(1, true, NewGoodActivity.this);
            } else {
                PermissionUtils.authorizationToApp(NewGoodActivity.this, "照相机");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three result checks below is separate; a request code matches at most one.
        if (requestCode == HEAD && resultCode == RESULT_OK) {
            // A new crop clears the picked image. imgs is set again only when CacheHeadAsyncTask
            // finishes, and until then submit says no photo is chosen.
            imgs = "";
            Log.d(TAG + "--> 裁剪");
            // A null decode, for example when the crop output cannot be opened, leaves imgs empty
            // and starts no caching task.
            if (imageUri != null) {
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                if (bitmap != null) {
                    asyncTask = new CacheHeadAsyncTask();
                    asyncTask.execute(bitmap);
                }
            }
        }
        // Album pick: only the first path in select_result is used. On newer systems the file is
        // wrapped in a FileProvider content URI with authority packageName + ".provider" before
        // cropping.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            //调用相册
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            if (list != null) {
                if (VersionUtils.hanN()) {//大于7.0
                    File file = new File(list.get(0));
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                    android.util.Log.d(TAG, "--> uri : " + uri.toString());
                    changeHead(uri);
                } else {//小于7.0
                    changeHead(Uri.parse("file://" + list.get(0)));
                }
            }
            //调用拍照
        }
        // Camera shot: on newer systems the crop source is default_image.jpg in external storage
        // and the crop output moves to crop_image.jpg there. Older systems crop mTmpFile directly
        // and keep the earlier imageUri.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (AlbumBottomSheet.mTmpFile != null) {
                if (VersionUtils.hanN()) {//大于7.0
                    File newFile = new File(Environment.getExternalStorageDirectory(), "default_image.jpg");
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newFile);

                    File cropFile = new File(Environment.getExternalStorageDirectory(), "crop_image.jpg");
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cropFile);

                    android.util.Log.d(TAG, "--> fildPath = " + newFile.getAbsolutePath());
                    android.util.Log.d(TAG, "--> uri = " + uri.toString());
                    android.util.Log.d(TAG, "--> cropPath = " + cropFile.getAbsolutePath());
                    android.util.Log.d(TAG, "--> cropUri = " + imageUri.toString());
                    changeHead(uri);
                } else {//小于7.0
                    changeHead(Uri.parse("file://" + AlbumBottomSheet.mTmpFile));
                }
            } else {
                Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null when the URI cannot be opened; BitmapFactory.decodeStream also returns null for
     * data it cannot decode. The stream is closed in finally either way.
     */
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                closeQuietly(is);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Closes the stream and only prints an IOException, so the decode result above is still
     * returned.
     */
    private static void closeQuietly(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String msg) {
        // The progress shown at submit is dismissed first, then message 0 lets the handler show
        // the toast and finish.
        dismiss();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(String msg) {
        dismiss();
        // Message 1 only shows a toast, so the form stays filled in for another try.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onUpload(int progress) {

    }

    /**
     * Saves the cropped Bitmap off the UI thread. The file is
     * <cachePath>/headCache/shopHead<millis>.jpg, where cachePath comes from spUtils with "/" as
     * default. It returns the absolute path, or null on failure.
     */
    private class CacheHeadAsyncTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            String path = BaseApplication.spUtils.getString("cachePath", "/");
            path += File.separator + "headCache";
            File file = new File(path);
            File imageFile = new File(path, "shopHead" + System.currentTimeMillis() + ".jpg");
            // The folder must exist before FileOutputStream opens the file, or the open throws
            // FileNotFoundException and the task returns null.
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                // Quality 100 keeps the JPEG at the highest quality setting.
                params[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            Log.d(TAG + "--> imageFile = " + imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread; a null path means writing failed, so imgs stays empty and
            // submit will ask for a photo.
            if (s == null) {
                showToast("图片选择失败，请重试");
                return;
            }
            imgs = s;
            // The stored path is also shown as the shop image preview.
            ivShopHead.setImageURI(Uri.parse("file:///" + s));
        }
    }

    /**
     * Launches the system crop action on uri with a 1:1 ratio and 720x720 output written to
     * imageUri rather than returned as data. Every activity that resolves the intent gets read and
     * write grants on both URIs, which content URIs from FileProvider need. The result returns
     * under HEAD.
     */
    private void changeHead(Uri uri) {
        Intent it = new Intent();
        it.setAction("com.android.camera.action.CROP");
        it.setDataAndType(uri, "image/*");//设置Uri及类型
        it.putExtra("crop", "true");//进行修剪
        it.putExtra("aspectX", 1);//修剪比例
        it.putExtra("aspectY", 1);
        it.putExtra("outputX", 720);//输出大小
        it.putExtra("outputY", 720);
        it.putExtra("scale", true);//进行缩放
        it.putExtra("scaleUpIfNeeded", true);//去除黑边
        it.putExtra("return-data", false);//不将数据保存在Bitmap中返回
        it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//设置输出Uri
        it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        it.putExtra("noFaceDetection", false);
        List<ResolveInfo> resInfoList =
                this.getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.grantUriPermission(packageName, imageUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // HEAD routes the crop result back to the decode-and-cache step in onActivityResult.
        startActivityForResult(it, HEAD);
    }
}
