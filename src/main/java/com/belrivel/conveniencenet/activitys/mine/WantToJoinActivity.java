/*
 * Collects a shop-join application and submits it. The user picks a shop type and a join duration
 * from bottom sheets filled by two network requests, chooses a location on a map screen, picks or
 * shoots a head image that is cropped and cached as a JPEG, and types a name, a phone number and a
 * main business. Choosing a duration multiplies the per-month fee by the month count and shows the
 * total. Submission checks the fields in a fixed order and uploads a bean through SendImgUtils.
 * The upload callbacks pass the JSON to a main-thread Handler, which on code 200 builds an order
 * number and opens the payment screen.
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
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.MapLocationActivity;
import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTimeBean;
import com.belrivel.conveniencenet.data.model.internetbeans.GetJoinTypeBean;
import com.belrivel.conveniencenet.data.model.internetbeans.WantToJoinBean;
import com.belrivel.conveniencenet.internet.GetGetJoinTime;
import com.belrivel.conveniencenet.internet.GetGetJoinType;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.belrivel.conveniencenet.utils.Log;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the upload listener so wantToJoin can pass itself to SendImgUtils.upload; onSuccess
 * and onError then forward the outcome to handler as a message.
 */
public class WantToJoinActivity extends BaseActivity implements SendImgUtils.OnUploadListener {

    private EditText phone, name, et_adress, main_business_text;
    private TextView join_time, join_type, money;
    private SimpleDraweeView head;
    private AlbumBottomSheet albumBottomSheet;
    private JudgeEditText judgeEditText;
    private List<String> list = new ArrayList<>();
    /**
     * Request code for the crop activity started in changeHead and matched in onActivityResult.
     */
    private static final int HEAD = 24585;
    /**
     * Supplies the 11 random digits of the order number built in handler.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Absolute path of the cached head JPEG, set by CacheHeadAsyncTask.onPostExecute; wantToJoin
     * checks it with judgeEditText.isEmptyString and sends it as the photo field.
     */
    private String head_adress;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so the upload callbacks can reach the views through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries the server JSON from onSuccess; what 1 comes from onError and carries
            // nothing.
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(json);
                        int code = object.optInt("code");
                        // On code 200 the response's shop_id is forwarded to the payment screen as
                        // OPEN_JID.
                        if (code == 200) {
                            int shop_id = object.optInt("shop_id");
                            Toast.makeText(WantToJoinActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WantToJoinActivity.this, OnlinePaymentActivity.class);
                            // The formatted timestamp only goes to the log; the order number does
                            // not use it.
                            long t = System.currentTimeMillis();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            String format = simpleDateFormat.format(t);
                            Log.d(TAG, "format = t" + format);
                            // The order number is "t" followed by 11 random decimal digits, e.g.
                            // "t04718263950", 12 characters in all.
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("t");
                            for (int i = 0; i < 11; i++) {
                                stringBuffer.append(String.valueOf(RANDOM.nextInt(10)));
                            }

                            // This is the same Bundle the duration picker filled with WX_MONTH and
                            // WX_MONEY, so the payment screen gets those values along with the
                            // order keys.
                            bundle.putString("ORDER_NUMBER", stringBuffer.toString());
                            bundle.putInt("OPEN_JID", shop_id);
                            bundle.putString("ORDER_TYPE", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // finish() drops the submitted form from the back stack once the
                            // payment screen is started.
                            finish();
                        } else if (code == -1) {
                            albumBottomSheet.show(1, true, WantToJoinActivity.this);
                            Toast.makeText(WantToJoinActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toast.makeText(WantToJoinActivity.this, "提交失败,请重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private RelativeLayout layout_adress, layout2, layout1;
    /**
     * Created in onCreate; gathers WX_MONTH and WX_MONEY from the duration picker and later the
     * order keys from handler.
     */
    private Bundle bundle;
    private BottomPopWindow bottomPopWindow;
    private BottomSheetDialog type_dialog;
    private CommonAdapter<GetJoinTypeBean.AlltypeBean> type_adapter;
    private List<GetJoinTypeBean.AlltypeBean> alltype = new ArrayList<>();
    private CacheHeadAsyncTask asyncTask; //缓存图片的AsyncTask
    /**
     * Index into alltype of the tapped shop type; -1 until one is tapped.
     */
    private int type_position = -1;
    /**
     * Per-month fee from the GetJoinTime response; the total is this times the chosen month count.
     */
    private float join_money;//加盟费用
    private List<GetJoinTimeBean.TimeTypeBean> alltime = new ArrayList<>();
    private BottomSheetDialog time_dialog;
    private CommonAdapter<GetJoinTimeBean.TimeTypeBean> time_adapter;
    /**
     * Index into alltime of the chosen duration, -1 until one is tapped; wantToJoin reads month id
     * and month count through it.
     */
    private int time_position = -1;
    /**
     * Kept from initParms so wantToJoin can read country_id from it.
     */
    private Bundle parms;
    private static final int REQUST_LOCATION = 0x001;
    /**
     * Longitude and latitude text returned by MapLocationActivity; both stay empty until a
     * location comes back, and wantToJoin stops at its first check while either is empty.
     */
    private String jingdu = "";
    private String weidu = "";
    private boolean isCache = false;    //是否加载缓存
    public static final String IF_CACHE = "IF_CACHE";
    /**
     * Target the crop tool writes to; the camera path replaces it with a FileProvider Uri for
     * crop_image.jpg when VersionUtils.hanN() is true.
     */
    private Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
    /**
     * Server id of the chosen shop type, sent as shop_type.
     */
    private int typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_to_join);
        setTitle(getString(R.string.join_text_title));
        // Created before any picker can write WX_MONTH or WX_MONEY into it.
        bundle = new Bundle();
    }

    /**
     * Clicks on the six views registered here are handled in widgetClick, which switches on the
     * view id.
     */
    @Override
    public void initViews(View view) {
        view.findViewById(R.id.rl_join_dianpuleiling).setOnClickListener(this);
        view.findViewById(R.id.rl_join_jiamengshijian).setOnClickListener(this);
        view.findViewById(R.id.rl_join_have_pic).setOnClickListener(this);
        view.findViewById(R.id.rl_join_map).setOnClickListener(this);
        view.findViewById(R.id.btn_want_join).setOnClickListener(this);
        view.findViewById(R.id.rl_join_no_pic).setOnClickListener(this);
        layout_adress = (RelativeLayout) view.findViewById(R.id.rl_join_adress);
        // layout1 is the row shown before any head image exists and layout2 the preview row;
        // CacheHeadAsyncTask swaps them after the first image.
        layout2 = (RelativeLayout) view.findViewById(R.id.rl_join_have_pic);
        layout1 = (RelativeLayout) view.findViewById(R.id.rl_join_no_pic);
        et_adress = (EditText) view.findViewById(R.id.et_want_adress);
        name = (EditText) view.findViewById(R.id.et_want_name);
        main_business_text = (EditText) view.findViewById(R.id.main_business_text);
        phone = (EditText) view.findViewById(R.id.et_want_phone);
        join_time = (TextView) view.findViewById(R.id.tv_join_time);
        join_type = (TextView) view.findViewById(R.id.tv_join_type);
        money = (TextView) view.findViewById(R.id.tv_join_money);
        head = (SimpleDraweeView) view.findViewById(R.id.sdv_join_head);
    }

    /**
     * Only delegates; the type popup is built and shown inside GetJoinType.
     */
    private void initBottomType() {
        GetJoinType();

    }


    /**
     * Starts the duration fetch and builds a fresh dialog and adapter over alltime on every tap;
     * on the first tap the list may still be empty and fills once GetJoinTime's success callback
     * notifies time_adapter.
     */
    private void initBottomTime() {
        GetJoinTime();
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_dianpuleixing, null);
        ViewUtils.loadView(this, view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_dialog_dianpuleixing);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        time_adapter = new CommonAdapter<GetJoinTimeBean.TimeTypeBean>(this, R.layout.item_join_jiamengshijian, alltime) {
            @Override
            protected void convert(ViewHolder holder, GetJoinTimeBean.TimeTypeBean timeTypeBean, final int position) {
                ViewUtils.loadView(WantToJoinActivity.this, holder.getConvertView());
                holder.getView(R.id.iv_bottomsheet_duihao).setVisibility(timeTypeBean.isChoose() ? View.VISIBLE : View.GONE);
                // Each row is labelled with its month count plus the unit "个月".
                holder.setText(R.id.tv_bottomsheet_title, timeTypeBean.getTime_type() + "个月");
                // The position is stored as the view tag so the click listener can read back which
                // row was tapped.
                holder.setTag(R.id.rl_join_jiamengshijian_item, position);
                holder.setOnClickListener(R.id.rl_join_jiamengshijian_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        time_dialog.dismiss();
                        time_position = (int) view.getTag();
                        GetJoinTimeBean.TimeTypeBean timeTypeBean = alltime.get(time_position);
                        String title = timeTypeBean.getTime_type() + "个月";
                        bundle.putString("WX_MONTH", title);
                        join_time.setText(title);
                        // Total price is join_money times the month count, e.g. 100.0 and "6" give
                        // "600.0元" because float concatenation keeps the decimal; Integer.parseInt
                        // throws if time_type is not numeric.
                        String m = join_money * Integer.parseInt(timeTypeBean.getTime_type()) + "元";
                        bundle.putString("WX_MONEY", m);
                        money.setText(m);
                        // Clearing every flag before setting the tapped one leaves a single tick,
                        // which shows the next time rows are bound.
                        for (GetJoinTimeBean.TimeTypeBean bean :
                                alltime) {
                            bean.setChoose(false);
                        }
                        alltime.get(position).setChoose(true);
                    }
                });
            }
        };
        recyclerView.setAdapter(time_adapter);
        time_dialog = new BottomSheetDialog(this);
        time_dialog.setContentView(view);
        time_dialog.show();
    }

    /**
     * Loads the shop types only while alltype is empty; later calls reuse the cached list and the
     * popup built by the first successful load.
     */
    private void GetJoinType() {
        if (alltype.size() == 0) {
            showProgress();
            new GetGetJoinType(new AsyCallBack<GetJoinTypeBean>() {
                @Override
                public void onSuccess(String toast, int type, GetJoinTypeBean getJoinTypeBean) throws Exception {
                    super.onSuccess(toast, type, getJoinTypeBean);
                    if (getJoinTypeBean.getCode() == 200) {
                        List<GetJoinTypeBean.AlltypeBean> alltype1 = getJoinTypeBean.getAlltype();
                        for (int i = 0; i < alltype1.size(); i++) {
                            // The entry named "全部" is left out, so it cannot be picked as a shop
                            // type.
                            if (!alltype1.get(i).getTname().equals("全部")) {
                                alltype.add(alltype1.get(i));
                            }
                        }
                        type_adapter.notifyDataSetChanged();
                        // The popup is created only here, after the first successful load; the
                        // else branch below reuses it.
                        bottomPopWindow = new BottomPopWindow(WantToJoinActivity.this, type_adapter, WantToJoinActivity.this);
                        bottomPopWindow.show(getWindow().getDecorView());
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(WantToJoinActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Hides the progress shown before the request, on both success and failure.
                    dismiss();
                }
            }).execute(this);
        } else {
            type_adapter.notifyDataSetChanged();
            bottomPopWindow.show(getWindow().getDecorView());
        }

    }


    /**
     * Fetches durations only while alltime is empty, so repeated taps do not add duplicate
     * entries.
     */
    private void GetJoinTime() {
        if (alltime.size() == 0) {
            showProgress();
            new GetGetJoinTime(new AsyCallBack<GetJoinTimeBean>() {
                @Override
                public void onSuccess(String toast, int type, GetJoinTimeBean getJoinTimeBean) throws Exception {
                    super.onSuccess(toast, type, getJoinTimeBean);
                    if (getJoinTimeBean.getCode() == 200) {
                        // The fee comes from the same response as the durations, so a price can
                        // only be shown after this load has succeeded.
                        join_money = getJoinTimeBean.getJoin_money();
                        alltime.addAll(getJoinTimeBean.getTime_type());
                        time_adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(WantToJoinActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    dismiss();
                }
            }).execute(this);
        } else {
            time_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the parameters and reads IF_CACHE; when it is true, the file named by the
     * SAVE_OPEN_PATH preference is read into a string that is only logged, and no form field is
     * filled from it.
     */
    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            this.parms = parms;
            isCache = parms.getBoolean(IF_CACHE);
        }
        if (isCache) {
            FileInputStream fileInputStream = null;
            try {
                File file = new File(BaseApplication.spUtils.getString("SAVE_OPEN_PATH", ""));
                fileInputStream = new FileInputStream(file);
                // available() is taken as the whole file size; a single read fills the buffer with
                // at most that many bytes.
                int index = fileInputStream.available();
                byte[] b = new byte[index];
                fileInputStream.read(b);
                // Bytes are decoded with the platform default charset.
                String data = new String(b, 0, b.length);
                Log.d(TAG, "data = " + data + ",length = " + index);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden for the three text inputs before the type popup opens.
            case R.id.rl_join_dianpuleiling://店铺类型
                ImmeUtils.hideImme(name);
                ImmeUtils.hideImme(phone);
                ImmeUtils.hideImme(et_adress);
                initBottomType();
                break;

            case R.id.rl_join_map:
                // The chosen address and coordinates come back in onActivityResult under
                // REQUST_LOCATION.
                startActivityForResult(new Intent(this, MapLocationActivity.class), REQUST_LOCATION);
                break;

            case R.id.rl_join_have_pic://上传头像
                // The preview row and the placeholder row open the same single-image picker.
                albumBottomSheet.show(1, true, this);
                break;

            case R.id.rl_join_no_pic:
                albumBottomSheet.show(1, true, this);
                break;


            case R.id.rl_join_jiamengshijian:
                initBottomTime();
                break;

            case R.id.btn_want_join:
                wantToJoin();
                break;

            // Mirrors the type adapter's listener but leaves the choose flags untouched.
            case R.id.rl_bottomsheet:
                join_type.setText(alltype.get((int) v.getTag()).getTname());
                typeid = alltype.get((int) v.getTag()).getTypeid();
                break;

            // Mirrors the duration adapter's listener without writing WX_MONTH, WX_MONEY or the
            // choose flags.
            case R.id.rl_join_jiamengshijian_item:
                time_dialog.dismiss();
                time_position = (int) v.getTag();
                GetJoinTimeBean.TimeTypeBean timeTypeBean = alltime.get(time_position);
                join_time.setText(timeTypeBean.getTime_type() + "个月");
                money.setText(join_money * Integer.parseInt(timeTypeBean.getTime_type()) + "元");
                break;

            default:
        }
    }

    /**
     * After a storage or camera permission is granted the picker is reopened; on denial
     * PermissionUtils.authorizationToApp is called with the feature's name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(1, true, this);
            } else {
                PermissionUtils.authorizationToApp(this,"读取本地文件");
            }
        } else if (requestCode == AlbumBottomSheet.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                albumBottomSheet.show(1, true, this);
            } else {
                PermissionUtils.authorizationToApp(this,"照相机");
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Four independent checks: the HEAD crop result, album pick (10001), camera capture (10002)
     * and map location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HEAD && resultCode == RESULT_OK) {
            com.belrivel.conveniencenet.utils.Log.d(TAG + "--> 裁剪");
            // The crop tool wrote its output to imageUri; the decoded bitmap is written to disk
            // off the main thread by CacheHeadAsyncTask.
            if (imageUri != null) {
                Bitmap bitmap = decodeUriAsBitmap(imageUri);  //decode bitmap
                if (bitmap != null) {
                    asyncTask = new CacheHeadAsyncTask();
                    asyncTask.execute(new Bitmap[]{bitmap});
                }
            }
        }
        // 选择相册
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // select_result holds the picked paths; the picker was opened for one image, so only
            // the first is used.
            List<String> list = data.getStringArrayListExtra("select_result");
            if (list != null) {
                if (VersionUtils.hanN()) {
                    File fileUri = new File(list.get(0));
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fileUri);
                    android.util.Log.d(TAG, "--> uri : " + uri.toString());
                    changeHead(uri);
                } else {
                    changeHead(Uri.parse("file://" + list.get(0)));
                }
            }
        }
        // 打开照相机拍照
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            // mTmpFile is AlbumBottomSheet's static capture file; when it is null a toast asks the
            // user to retry.
            if (AlbumBottomSheet.mTmpFile != null) {
                if (VersionUtils.hanN()) {
                    // This branch crops default_image.jpg from external storage and points
                    // imageUri at crop_image.jpg, both through FileProvider, so the crop tool
                    // reads and writes through content Uris.
                    File fildPath = new File(Environment.getExternalStorageDirectory(), "default_image.jpg");
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fildPath);
                    File cropFile = new File(Environment.getExternalStorageDirectory(), "crop_image.jpg");
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cropFile);
                    android.util.Log.d(TAG, "--> fildPath = " + fildPath.getAbsolutePath());
                    android.util.Log.d(TAG, "--> uri = " + uri.toString());
                    android.util.Log.d(TAG, "--> cropPath = " + cropFile.getAbsolutePath());
                    android.util.Log.d(TAG, "--> cropUri = " + imageUri.toString());
                    changeHead(uri);
                } else {
                    changeHead(Uri.parse("file://" + AlbumBottomSheet.mTmpFile));
                }
            } else {
                Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
        // The map screen returns the address text and the two coordinate strings as extras; the
        // address row becomes visible once one arrives.
        if (requestCode == REQUST_LOCATION && resultCode == RESULT_OK && data != null) {
            layout_adress.setVisibility(View.VISIBLE);
            et_adress.setText(data.getExtras().getString("adress"));
            jingdu = data.getExtras().getString("jingdu");
            weidu = data.getExtras().getString("weidu");
        }
    }

    /**
     * Creates the validation helper, the image picker sheet and the type adapter over alltype;
     * GetJoinType's success callback calls notifyDataSetChanged on that adapter.
     */
    @Override
    public void doBusiness(Context mContext) {

        judgeEditText = new JudgeEditText(mContext);
        albumBottomSheet = new AlbumBottomSheet(mContext);
        type_adapter = new CommonAdapter<GetJoinTypeBean.AlltypeBean>(this, R.layout.item_bottom_sheet, alltype) {
            @Override
            protected void convert(ViewHolder holder, GetJoinTypeBean.AlltypeBean alltypeBean, final int position) {
                ViewUtils.loadView(WantToJoinActivity.this, holder.getConvertView());
                holder.getView(R.id.iv_bottomsheet_duihao).setVisibility(alltypeBean.isChoose() ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_bottomsheet_title, alltypeBean.getTname());
                holder.setTag(R.id.rl_bottomsheet, position);
                holder.setOnClickListener(R.id.rl_bottomsheet, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the popup, shows the type name and records its id, then keeps
                        // a single choose flag set.
                        bottomPopWindow.dismiss();
                        type_position = (int) view.getTag();
                        join_type.setText(alltype.get(type_position).getTname());
                        typeid = alltype.get((int) view.getTag()).getTypeid();
                        for (int i = 0; i < alltype.size(); i++) {
                            alltype.get(i).setChoose(false);
                        }
                        alltype.get(position).setChoose(true);
                    }
                });
            }
        };

    }

    /**
     * Checks run in a fixed order and the first failing one stops submission; the location and
     * duration checks show their toasts here, and the rest go through JudgeEditText.
     */
    private void wantToJoin() {
        if (jingdu.equals("") || weidu.equals("")) {
            Toast.makeText(this, "地址无效，请重新选择地址", Toast.LENGTH_SHORT).show();
            return;
        }
        //检测是否输入信息
        if (judgeEditText.isEmpty(name, "店铺名")) {
            if (judgeEditText.isEqualsText(join_type, "店铺类型")) {
                if (judgeEditText.isEmptyText(et_adress, "地址")) {
                    if (judgeEditText.isAllRight(phone)) {
                        if (judgeEditText.isEmptyString(head_adress)) {
                            if (judgeEditText.isEmpty(main_business_text, "主营业务")) {
                                // The duration check is the length of the money label's text:
                                // under 10 characters the form is submitted, otherwise the
                                // duration toast is shown.
                                if (money.length() < 10) {
                                    showProgress();
                                    String uid = BaseApplication.spUtils.getString("uid", "-1");
                                    // parms is only set when initParms received a non-null Bundle.
                                    String countryId = parms.getString("country_id");
                                    String phone1 = judgeEditText.getString(phone);
                                    String photo = head_adress;
                                    // The month field carries the duration's time_id, while the
                                    // money field repeats the label's formula of month count times
                                    // join_money.
                                    String month = String.valueOf(alltime.get(time_position).getTime_id());
                                    String money1 = String.valueOf(Integer.parseInt(alltime.get(time_position).getTime_type()) * join_money);
                                    String longitude = jingdu;
                                    String latitude = weidu;
                                    String address = et_adress.getText().toString().trim();
                                    String shop_type = String.valueOf(typeid);
                                    String shop_name = judgeEditText.getString(name);
                                    String main_business = judgeEditText.getString(main_business_text);
                                    WantToJoinBean wantToJoinBean = new WantToJoinBean(uid, countryId, phone1, photo, month, money1, longitude, latitude, address, shop_type, shop_name, main_business);
                                    // The result arrives in onSuccess or onError below, which hand
                                    // it to handler.
                                    SendImgUtils.upload("http://www.shop-service.example//index.php/api/shop/join_shop", wantToJoinBean, this);
                                } else {
                                    Toast.makeText(this, "请选择加盟时间", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    }

                }
            }
        }
    }

    /**
     * @param url 文件地址
     * @return 缓存到某个文件夹路径
     */
    public File getTempFile(Context context, String url) {
        File file = null;
        try {
            String ext = Uri.parse(url).getLastPathSegment();
            file = File.createTempFile(ext, null, context.getCacheDir());
        } catch (IOException e) {
            file = new File(BaseApplication.spUtils.getString("cachePath", "/"));
        }
        return file;
    }

    @Override
    public void onSuccess(String json) {
        dismiss();
        Message message = handler.obtainMessage();
        message.obj = json;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onError(String error) {
        dismiss();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onUpload(int progress) {

    }

    /**
     * Starts the system crop action for a 1:1, 150×150 JPEG written to imageUri; return-data false
     * keeps the bitmap out of the result Intent. Read and write grants on both the source and
     * output Uris go to every activity that resolves the Intent, since the crop app runs in
     * another package.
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
        //遍历所有resInfoList获得对应的包名，申请临时Uri权限
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The cropped result is handled by the HEAD branch of onActivityResult.
        startActivityForResult(intent, HEAD);
    }

    /**
     * Decode bitmap from Uri.
     *
     * @param uri the Uri to the Bitmap
     * @return a new Bitmap if succeed, otherwise null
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

    /**
     * AsyncTask for cache HeadImage
     */
    private class CacheHeadAsyncTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            String temFile = BaseApplication.spUtils.getString("cachePath", "/");
            temFile = temFile + File.separator + "headCache";
            File rootFile = new File(temFile);
            // The millisecond timestamp gives each crop its own file name.
            File imageFile = new File(temFile, "shopHead" + System.currentTimeMillis() + ".jpg");

            //create file dir
            if (!rootFile.exists()) {
                // The headCache folder is created on first use so the FileOutputStream can open.
                rootFile.mkdirs();
            }

            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting Bitmap.compress accepts.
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

            com.belrivel.conveniencenet.utils.Log.d(TAG + "--> imageFile = " + imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null path means the write failed, so the user is asked to pick again and
            // head_adress keeps its old value.
            if (s == null) {
                Toast.makeText(WantToJoinActivity.this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // The first cached image swaps the placeholder row for the preview row; later images
            // only replace the picture.
            if (layout2.getVisibility() == View.GONE) {
                layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
            }
            head_adress = s;
            head.setImageURI(Uri.parse("file:///" + s));
        }
    }
}
