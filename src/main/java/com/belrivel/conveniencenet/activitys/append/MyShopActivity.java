/*
 * Shop owner's home screen: shows the shop's cover, name and follower count, opens the shop
 * management screens, and redeems a customer's code. initParms takes the follower count and the
 * is_free flag from the launching bundle. initViews wires every click to widgetClick and starts
 * GetMineShop, whose success fills the cover and title and stores the shop id in jid. jid is
 * passed to the photo, goods and account screens, and it must be set before a code is sent through
 * the shared UseRedeemAsyGet request.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.mine.BusinessActivitiesActivity;
import com.belrivel.conveniencenet.activitys.mine.CouponActivity;
import com.belrivel.conveniencenet.activitys.mine.FreeDeliveryActivity;
import com.belrivel.conveniencenet.activitys.mine.MineShopInfoActivity;
import com.belrivel.conveniencenet.bean.appendbeans.UseRedeemBean;
import com.belrivel.conveniencenet.data.model.internetbeans.MineShopBean;
import com.belrivel.conveniencenet.internet.GetMineShop;
import com.belrivel.conveniencenet.internet.append.UseRedeemAsyGet;
import com.zcx.helper.http.AsyCallBack;

/**
 * 我的店铺
 */

public class MyShopActivity extends BaseActivity implements View.OnClickListener {
public static final String TYPE="MyShopActivity";


    protected SimpleDraweeView cover;
    protected TextView shopTitle;
    protected TextView focusNum;
    protected EditText ticketNoTicket;
    protected TextView submit;
    /**
     * Stays null until GetMineShop succeeds. The redeem branch checks it; the navigation branches
     * pass it on as it is.
     */
    String jid=null;
    String attention_num;
    int is_free;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_myshop);
    }

    @Override
    public void initParms(Bundle parms) {
        // getString yields null for a missing key, and getInt yields 0 for a missing is_free.
        attention_num=parms.getString("attention_num");
        is_free=parms.getInt("is_free");
    }

    @Override
    public void initViews(View view) {
        cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        shopTitle = (TextView) view.findViewById(R.id.shop_title);
        focusNum = (TextView) view.findViewById(R.id.focus_num);
        focusNum.setText(attention_num);
        ticketNoTicket = (EditText) view.findViewById(R.id.ticket_no_ticket);
        setTitle("我的店铺");

        view.findViewById(R.id.head_container).setOnClickListener(this);
        view.findViewById(R.id.picture_manage).setOnClickListener(this);
        view.findViewById(R.id.ticket_manage).setOnClickListener(this);
        view.findViewById(R.id.motion_manage).setOnClickListener(this);
        view.findViewById(R.id.sendgood_motion_manage).setOnClickListener(this);
        view.findViewById(R.id.good_manage).setOnClickListener(this);
        view.findViewById(R.id.myshop_manage).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);


// Started after the views are bound, so the success callback can write into cover and shopTitle.
getMineShop.execute(activity);
    }
    GetMineShop getMineShop = new GetMineShop(BaseApplication.spUtils.getUID(), new AsyCallBack<MineShopBean>() {
        @Override
        public void onSuccess(String toast, int type, MineShopBean mineShopBean) throws Exception {
            super.onSuccess(toast, type, mineShopBean);
            // The relative headimg path from the response is appended to a fixed image host to
            // form the full image URL.
            cover.setImageURI("http://www.images.example/" + mineShopBean.getData().getHeadimg());
            shopTitle.setText(mineShopBean.getData().getSname());
            // The numeric shop id is turned into text so it can go into Intent extras and request
            // fields.
            jid=mineShopBean.getData().getJid()+"";
        }
    });


    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.head_container) {  // 头像   店 铺 信 息 管 理
            Intent intent = new Intent(activity, MineShopInfoActivity.class);
            Bundle b = new Bundle();
            // Forwards the follower count received from the launching screen, trimmed.
            b.putString("attention_num", attention_num.toString().trim());
            intent.putExtras(b);
            startActivity(intent);
        } else if (view.getId() == R.id.picture_manage) {  // 图片管理
            Intent intent = new Intent(activity, MyStorePhotoManagerActivity.class);
            intent.putExtra("jid", jid);
            startActivity(intent);
        } else if (view.getId() == R.id.ticket_manage) { // 红 包  优 惠 券
            Intent intent = new Intent(activity, CouponActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.motion_manage) { // 店 铺 活 动 管 理
            Intent intent = new Intent(activity, BusinessActivitiesActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.sendgood_motion_manage) {  // 免起送  免配送费
            Intent intent = new Intent(activity, FreeDeliveryActivity.class);
            Bundle b = new Bundle();
            b.putInt("is_free", is_free);
            intent.putExtras(b);
            startActivity(intent);
        } else if (view.getId() == R.id.good_manage) {    // 外卖商品管理
            Intent intent = new Intent(activity, MyGoodActivity.class);
            intent.putExtra("jid", jid);
            startActivity(intent);
        } else if (view.getId() == R.id.myshop_manage) {      // 我的账户
            Intent intent = new Intent(activity, MyAccountActivity.class);
            intent.putExtra("jid", jid);
            startActivity(intent);
        } else if (view.getId() == R.id.submit) {   // 兑换码输入模块
            String ticketNo = ticketNoTicket.getText().toString().trim();
            // The checks run in order: empty, then a length other than 8, then a missing shop id.
            // For example, "1234567" has length 7 and stops at the second toast; only the trimmed
            // length is tested.
            if (ticketNo.length() == 0) {
                showToast("兑换码不能为空");
            } else if (ticketNo.length()!=8){
                showToast("请输入8位数字验证码");
            }else if (jid ==null||TextUtils.isEmpty(jid)){
                // The shop never loaded, so the screen closes after the toast instead of sending a
                // code without a shop id.
                showToast("店铺信息载入错误 请重新启动本页");
                finish();
            }else {
                // The same request object is reused, so its shop_id and code fields are
                // overwritten before every run.
                useRedeemAsyGet.shop_id=jid;
                useRedeemAsyGet.code=ticketNo;
                useRedeemAsyGet.execute(activity);
            }
        }
    }
    /**
     * Created with empty shop_id and code; widgetClick fills both before each execute.
     */
    UseRedeemAsyGet useRedeemAsyGet= new UseRedeemAsyGet("","",new AsyCallBack<UseRedeemBean>(){
        @Override
        public void onSuccess(String toast, int type, UseRedeemBean info) throws Exception {
            super.onSuccess(toast, type, info);
            final AlertDialog.Builder dialog =new AlertDialog.Builder(activity);
            dialog.setTitle("兑换成功");
            // Shows the amount returned by the server for this code.
            dialog.setMessage("您已收入"+info.getMoney()+"元");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The input is cleared only after a successful redemption, so the next code starts
            // from an empty field.
            ticketNoTicket.setText("");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure the server's message is shown and the typed code is kept, so it can be
            // corrected and sent again.
            showToast(toast);
        }
    });

    @Override
    public void doBusiness(Context mContext) {



    }
}
