/*
 * Loads the signed-in merchant's shop record from the server, shows it in editable fields, and
 * submits the edited record as an upload. doBusiness builds the type adapter, the validator and
 * the album sheet, then calls initData, whose response sets jid; submitting and paying both depend
 * on jid. A new head image takes this path: album or camera result, then the system crop activity
 * (request HEAD), then decoding the crop output, then CacheHeadAsyncTask writing a JPEG whose path
 * becomes imgs. The upload callbacks post to a Handler, which shows a toast and, on success,
 * closes the screen.
 */
package com.belrivel.conveniencenet.activitys.mine;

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
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.internetbeans.ChangeShopInfoBean;
import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTypeBean;
import com.belrivel.conveniencenet.data.model.internetbeans.MineShopBean;
import com.belrivel.conveniencenet.internet.GetGetJoinType;
import com.belrivel.conveniencenet.internet.GetMineShop;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.belrivel.conveniencenet.utils.VersionUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.belrivel.conveniencenet.utils.wigets.BottomPopWindow;
import com.module.selector.utils.PermissionUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：我的店铺信息 界面
 */
public class MineShopInfoActivity extends BaseActivity implements SendImgUtils.OnUploadListener {
    /**
     * Request code for the crop activity started in changeHead; onActivityResult decodes imageUri
     * only when this code comes back with RESULT_OK.
     */
    private static final int HEAD = 0x5009;
    public static final String TYPE = "MineShopInfoActivity";
    /**
     * Created in doBusiness; the head clicks and both permission results show it with the same
     * arguments.
     */
    private AlbumBottomSheet albumBottomSheet;
    private BottomSheetDialog type_dialog;
    /**
     * 头像
     */
    private SimpleDraweeView head;
    /**
     * 店铺地址
     */
    private TextView address;
    /**
     * 店铺名称
     */
    private EditText shop_name;
    /**
     * 联系电话
     */
    private EditText phone;
    /**
     * 店铺入驻时间
     */
    private TextView time;
    /**
     * 店铺类型
     */
    private TextView shop_type;
    /**
     * 店铺类型列表项
     */
    private List<GetJoinTypeBean.AlltypeBean> alltype = new ArrayList<>();
    /**
     * 店铺类型 Adapter
     */
    private CommonAdapter<GetJoinTypeBean.AlltypeBean> type_adapter;
    /**
     * Sent as-is in ChangeShopInfoBean. It is filled from the server in initData and replaced when
     * a row in the type list is tapped.
     */
    private String typeid; //店铺类型id

    /**
     * Built only after the first successful type fetch and then reused; the else branch of
     * GetJoinType needs it to already exist.
     */
    private BottomPopWindow bottomPopWindow;
    private JudgeEditText judgeEditText; //输入规则判断工具

    /**
     * 店铺ID
     */
    private int jid = -1;
    /**
     * 主营业务
     */
    private EditText main_business_text;
    /**
     * 最终提交的头像地址
     */
    private String imgs;

    /**
     * Each crop result creates a new task, so this holds only the latest one.
     */
    private CacheHeadAsyncTask asyncTask;

    /**
     * Created while the activity object is constructed, so it binds to that thread's looper and
     * the toasts and finish run there. Upload callbacks post 0 for success and 1 for failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(MineShopInfoActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    // A successful save closes the screen; a failure keeps it open so the user can
                    // retry.
                    MineShopInfoActivity.this.finish();
                    break;
                case 1:
                    Toast.makeText(MineShopInfoActivity.this, "修改失败,请重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Index into alltype. initData derives it as typeid minus 1 (typeid "3" gives 2), and a tapped
     * row overwrites it with its adapter position.
     */
    private int tag = -1; //店铺类型下标
    /**
     * 头像文件
     */
    private List<String> saveImg;
    /**
     * Output target of the crop intent and the source decoded after cropping. Only the camera path
     * on Android N and above replaces it, with a FileProvider URI for crop_image.jpg; the album
     * path crops to whatever value it holds at that moment.
     */
    private Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_shop);
        setTitle(getString(R.string.shop_text_title));
    }

    @Override
    public void initViews(View view) {
        // The activity is the listener for each of these views; widgetClick's switch tells them
        // apart by id.
        view.findViewById(R.id.rl_shop_head).setOnClickListener(this);              //店铺头像
        view.findViewById(R.id.btn_shop_queding).setOnClickListener(this);           //确定
        view.findViewById(R.id.rl_shop_type).setOnClickListener(this);               //店铺类型
        view.findViewById(R.id.rl_shop_adress).setOnClickListener(this);             //店铺地址
        view.findViewById(R.id.btn_shop).setOnClickListener(this);                   //店铺保证金

        head = view.findViewById(R.id.iv_shop_head);
        head.setOnClickListener(this);
        address = view.findViewById(R.id.tv_shop_address);
        address.setOnClickListener(this);
        address.setMovementMethod(ScrollingMovementMethod.getInstance());

        shop_name = view.findViewById(R.id.et_shop_name);
        phone = view.findViewById(R.id.et_shop_phone);
        main_business_text = view.findViewById(R.id.main_business_text);
        time = view.findViewById(R.id.tv_shop_time);

        // Reloads the shop from the server, and initData overwrites every field, so unsaved edits
        // are lost.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        }); //重新获取店铺信息

        shop_type = view.findViewById(R.id.tv_shop_type);

        new EmojiUtils(shop_name);
        new EmojiUtils(phone);
    }

    @Override
    public void initParms(Bundle parms) {
        // Shows a payment notice only when the starting bundle carries is_pay set to true.
        if (parms != null && parms.getBoolean("is_pay", false))
            Toast.makeText(this, "支付成功，我们会尽快为您充值，请耐心等待", Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shop_head:
            case R.id.iv_shop_head:
                // The head image and its row both open the same album/camera sheet.
                albumBottomSheet.show(1, true, this);
                break;
            case R.id.rl_shop_type:
                // Closes the soft keyboard for both text fields so it does not cover the type
                // list.
                ImmeUtils.hideImme(shop_name);
                ImmeUtils.hideImme(phone);
                initBottomType();
                break;
            case R.id.rl_shop_adress:
            case R.id.tv_shop_address:
                Toast.makeText(this, "如需更改店铺地址，请拨打客服电话", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_shop:
                pay();
                break;
            case R.id.btn_shop_queding:
                changShopInfo();
                break;
            // The view's tag holds the Integer adapter position set in convert; the shown name and
            // typeid are updated just as the row's own listener does.
            case R.id.rl_bottomsheet:
                shop_type.setText(alltype.get((Integer) v.getTag()).getTname()); //最终设置的店铺类型名称
                typeid = String.valueOf(alltype.get((Integer) v.getTag()).getTypeid());     //最终设置的店铺类型ID
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. If it is granted, the sheet is reopened so the
        // user's action can continue; if it is denied, PermissionUtils is given a label for the
        // missing permission.
        if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(1, true, this);
            } else
                PermissionUtils.authorizationToApp(this, "读取本地文件");
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(1, true, this);
            } else
                PermissionUtils.authorizationToApp(this, "照相机");
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转到支付界面
     */
    private void pay() {
        // jid is passed even if it is still -1 because the shop has not loaded; order type "2" is
        // fixed.
        Intent intent = new Intent(this, OnlinePaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PAY_JID", jid);
        bundle.putString("ORDER_TYPE", "2");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 修改店铺信息(网络)
     */
    private void changShopInfo() {
        // jid stays -1 until initData succeeds, so submitting before that closes the screen.
        if (jid == -1) {
            Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The checks run left to right and stop at the first one that returns false; the upload
        // starts only if every check returns true.
        if (
                judgeEditText.isEmpty(shop_name, "店铺名称")
                        && judgeEditText.isEmpty(shop_type, "店铺类型")
                        && judgeEditText.isAllRight(phone)
                        && jid != -1
                        && judgeEditText.isEmpty(main_business_text, "主营业务")

                )
        {
            // The progress shown here is dismissed in onSuccess or onError.
            showProgress();
            // imgs is null if no activity result has arrived yet. After any result it is "" until
            // CacheHeadAsyncTask stores a path, so the head value sent depends on whether a crop
            // has finished.
            SendImgUtils.upload("http://www.shopnet.example//index.php/api/users/shopedit",
                    new ChangeShopInfoBean(
                            String.valueOf(jid),
                            shop_name.getText().toString().trim(),
                            typeid,
                            address.getText().toString().trim(),
                            phone.getText().toString().trim(),
                            imgs,
                            main_business_text.getText().toString().trim()
                    ),
                    this);
        }
    }

    /**
     * 卖家加盟类型接口请求
     */
    private void GetJoinType() {
        // The types are fetched only while the cached list is empty. A response that is not 200
        // leaves it empty, so the next tap fetches again.
        if (alltype.size() == 0) {
            showProgress();
            new GetGetJoinType(new AsyCallBack<GetJoinTypeBean>() {
                @Override
                public void onSuccess(String toast, int type, GetJoinTypeBean getJoinTypeBean) throws Exception {
                    super.onSuccess(toast, type, getJoinTypeBean);
                    Log.d(TAG, "getJoinTypeBean = " + getJoinTypeBean);
                    if (getJoinTypeBean.getCode() == 200) {
                        List<GetJoinTypeBean.AlltypeBean> alltype = getJoinTypeBean.getAlltype();
                        for (int i = 0; i < alltype.size(); i++) {
                            // Entries whose name equals the literal "全部" are left out of the
                            // picker; every other entry is appended to the same list the adapter
                            // reads.
                            if (alltype.get(i).getTname().equals("全部"))
                                continue;
                            MineShopInfoActivity.this.alltype.add(alltype.get(i));
                        }
                        type_adapter.notifyDataSetChanged();
                        // The window is created only after the list is filled, so the adapter's
                        // first display already has the rows.
                        bottomPopWindow = new BottomPopWindow(MineShopInfoActivity.this, type_adapter, MineShopInfoActivity.this);
                        bottomPopWindow.show(getWindow().getDecorView());
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(MineShopInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Runs after success and after failure, so the progress is always dismissed.
                    dismiss();
                }
            }).execute(this);
        } else {
            // A later tap reuses the cached list and the existing window, with no network call.
            type_adapter.notifyDataSetChanged();
            bottomPopWindow.show(getWindow().getDecorView());
        }
    }

    /**
     * 初始化底部弹出菜单[店铺类型]
     */
    private void initBottomType() {
        GetJoinType();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit item's title comes from the starting intent's "attention_num" extra.
        getMenuInflater().inflate(R.menu.shop_menu, menu);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            String attention_num = extras.getString("attention_num");
            menu.findItem(R.id.menu_submit).setTitle(attention_num);
        }
        return true;
    }

    /***
     * 接受返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared at the start of every activity result, including cancelled ones, so any head
        // path already cached is dropped until a new crop is cached.
        imgs = "";
        super.onActivityResult(requestCode, resultCode, data);
        // The crop writes to imageUri rather than returning data, so the result is read back from
        // that URI and written to the cache off the main thread.
        if (requestCode == HEAD && resultCode == RESULT_OK) {
            com.belrivel.conveniencenet.utils.Log.d(TAG + "--> 裁剪");
            if (imageUri != null) {
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                if (bitmap != null) {
                    asyncTask = new CacheHeadAsyncTask();
                    asyncTask.execute(bitmap);
                }
            }
        }
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            ArrayList<String> select = data.getStringArrayListExtra("select_result");
            if (select != null) {
                //anroid7.0以上，使用FileProvider封装为Uri
                if (VersionUtils.hanN()) {
                    File fildPath = new File(select.get(0));
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fildPath);
                    Log.d(TAG, "--> uri : " + uri.toString());
                    changeHead(uri);
                } else {
                    changeHead(Uri.parse("file://" + select.get(0)));
                }

            }
        }
        // Camera result. On N and above it reads the fixed default_image.jpg in external storage
        // and points imageUri at crop_image.jpg so the crop activity can write there. Below N it
        // crops the static temp file, and imageUri keeps its current value.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (AlbumBottomSheet.mTmpFile != null) {
                //anroid7.0以上，使用FileProvider封装为Uri
                if (VersionUtils.hanN()) {
                    File fildPath = new File(Environment.getExternalStorageDirectory(), "default_image.jpg");
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fildPath);
                    File cropPath = new File(Environment.getExternalStorageDirectory(), "crop_image.jpg");
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cropPath);
                    Log.d(TAG, "--> fildPath = " + fildPath.getAbsolutePath());
                    Log.d(TAG, "--> uri = " + uri.toString());
                    Log.d(TAG, "--> cropPath = " + cropPath.getAbsolutePath());
                    Log.d(TAG, "--> cropUri = " + imageUri.toString());
                    changeHead(uri);
                } else {
                    changeHead(Uri.parse("file://" + AlbumBottomSheet.mTmpFile));
                }
            } else {
                Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /***
     * 将原图转换为BitMap
     * @param uri
     * @return
     */
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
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

    @Override
    public void doBusiness(Context mContext) {
        // The adapter wraps the alltype list itself, so entries that GetJoinType adds appear after
        // notifyDataSetChanged.
        type_adapter = new CommonAdapter<GetJoinTypeBean.AlltypeBean>(this, R.layout.item_bottom_sheet, alltype) {
            @Override
            protected void convert(ViewHolder holder, GetJoinTypeBean.AlltypeBean alltypeBean, final int position) {
                ViewUtils.loadView(MineShopInfoActivity.this, holder.getConvertView());
                // The check mark follows each entry's isChoose flag.
                holder.getView(R.id.iv_bottomsheet_duihao).setVisibility(alltypeBean.isChoose() ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_bottomsheet_title, alltypeBean.getTname());
                // Stores the position on the row so click handlers can look up the entry.
                holder.setTag(R.id.rl_bottomsheet, position);
                holder.setOnClickListener(R.id.rl_bottomsheet, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a tap on position 2, tag becomes 2, the type name and id are
                        // copied, every flag is cleared, and only entry 2 is marked. This keeps
                        // exactly one check mark the next time the list is shown.
                        bottomPopWindow.dismiss();                     //消失弹出菜单
                        tag = (Integer) v.getTag();
                        shop_type.setText(alltype.get(tag).getTname()); //最终设置的店铺类型名称
                        typeid = String.valueOf(alltype.get((Integer) v.getTag()).getTypeid());     //最终设置的店铺类型ID
                        for (int i = 0; i < alltype.size(); i++) {
                            alltype.get(i).setChoose(false);
                        }
                        alltype.get(position).setChoose(true);
                    }
                });
            }
        };
        // The validator and the album sheet must exist before any click can reach changShopInfo or
        // widgetClick, so they are built here, before the first load.
        judgeEditText = new JudgeEditText(mContext);
        albumBottomSheet = new AlbumBottomSheet(mContext);
        initData();
    }

    private void initData() {
        showProgress();
        // A new list on each load, so a reload does not add the server's head path a second time.
        saveImg = new ArrayList<>();
        // The uid comes from shared preferences, with "-1" as the default when it is absent.
        new GetMineShop(BaseApplication.spUtils.getString("uid", "-1"), new AsyCallBack<MineShopBean>() {
            @Override
            public void onSuccess(String toast, int type, MineShopBean mineShopBean) throws Exception {
                super.onSuccess(toast, type, mineShopBean);
                if (mineShopBean.getCode() == 200) {
                    MineShopBean.DataBean data = mineShopBean.getData();
                    jid = data.getJid();
                    shop_name.setText(data.getSname());
                    address.setText(data.getAddress());
                    time.setText(data.getJoin_time());
                    phone.setText(data.getPhone());
                    shop_type.setText(data.getTname());
                    // The server returns a relative head path, which is joined to the site root
                    // for display.
                    head.setImageURI(Uri.parse("http://www.shopnet.example/" + data.getHeadimg()));
                    saveImg.add(data.getHeadimg());
                    typeid = data.getTypeid(); //请求保存一份typeid，方便修改
                    // Integer.parseInt needs a numeric typeid, for example "4" gives 3.
                    tag = Integer.parseInt(typeid) - 1;
                    main_business_text.setText(data.getMain_business());
                } else
                    Toast.makeText(MineShopInfoActivity.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(MineShopInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                dismiss();
            }
        }).execute(this);
    }

    @Override
    public void onSuccess(String msg) {
        // Upload success: hide the progress, then let the handler show a toast and close the
        // screen.
        dismiss();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(String msg) {
        // Upload failure: hide the progress and let the handler show a retry toast; the screen
        // stays open.
        dismiss();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onUpload(int progress) {

    }

    /**
     * 使用系统裁剪工具进行图片裁剪
     *
     * @param uri
     */
    private void changeHead(Uri uri) {
        // Asks a system crop activity for a square 400 by 400 JPEG. With return-data false, the
        // image is written to imageUri and not returned in the result intent.
        final Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);

        // Every activity that can handle the crop intent gets read and write access to both the
        // source URI and the output URI. A content URI from FileProvider cannot be opened by
        // another app without this grant.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // The result comes back to onActivityResult under HEAD.
        startActivityForResult(intent, HEAD);
    }

    /**
     * 缓存商家头像
     */
    private class CacheHeadAsyncTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // The cache folder is the "cachePath" preference ("/" if it is unset) plus headCache.
            // A file name of shopHead, then the current milliseconds, then .jpg gives each crop a
            // new file.
            String imageFile = BaseApplication.spUtils.getString("cachePath", "/");
            imageFile += File.separator + "headCache";
            File file = new File(imageFile);
            File file1 = new File(imageFile, "shopHead" + System.currentTimeMillis() + ".jpg");
            // The folder is created before writing, or the FileOutputStream could not be opened.
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(file1);
                // Written at quality 100, so the cropped image is stored at the highest JPEG
                // quality setting.
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                // A null return makes onPostExecute show the retry toast and leave imgs as "".
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            com.belrivel.conveniencenet.utils.Log.d(TAG + ("--> imageFile = " + file1.getAbsolutePath()));
            return file1.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                Toast.makeText(MineShopInfoActivity.this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cached path becomes the head value for the next submit, and the preview switches
            // to the local file.
            imgs = s;
            head.setImageURI(Uri.parse("file:///" + s));
        }
    }
}
