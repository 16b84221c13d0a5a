/*
 * A centred, cancelable dialog that shows one shop item and lets the user go on to order it. The
 * static factory builds it with the custom style and layout. The overridden setContentView applies
 * screen scaling and binds the views, so it must run before setData fills those views from an item
 * bean and stores the item with the own-shop flag. Tapping the pay button then either refuses with
 * a toast when the item is in the user's own shop, or opens the order screen with the item's ids
 * and sale fields and closes the dialog.
 */
package com.belrivel.conveniencenet.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.CreateOrderActivity;
import com.belrivel.conveniencenet.bean.appendbeans.ShopDetailBean;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class AppendStoreDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the dialog most recently built by createDialog; each call replaces it.
     */
    private static AppendStoreDetailDialog appendStoreDetailDialog = null;

    public SimpleDraweeView cover;
    public TextView sales;
    public TextView title;
    public TextView content;
    public TextView originalCharge;
    public TextView now_charge;
    public TextView gotoPay;
    ShopDetailBean.DataBean.ShopGoodsBean dataBean;

    public AppendStoreDetailDialog(Context context) {
        super(context);
    }

    public AppendStoreDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AppendStoreDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static AppendStoreDetailDialog createDialog(Context context) {
        appendStoreDetailDialog = new AppendStoreDetailDialog(context, R.style.CustomDialog);
        // This call goes through the override below, so the returned dialog already has its views
        // bound and the pay button wired to onClick.
        appendStoreDetailDialog.setContentView(R.layout.activity_append_store_detail_pay);
        Window win = appendStoreDetailDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        appendStoreDetailDialog.setCancelable(true);
        return appendStoreDetailDialog;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) BoundViewHelper.boundView(this, getWindow().getDecorView()));
        cover=(SimpleDraweeView)findViewById(R.id.cover);
        sales=(TextView) findViewById(R.id.sales);
        title=(TextView) findViewById(R.id.title);
        originalCharge=(TextView) findViewById(R.id.original_charge);
        now_charge=(TextView) findViewById(R.id.now_charge);
        gotoPay=(TextView) findViewById(R.id.goto_pay);
        // Only the pay button gets this listener, which is why onClick handles just that id.
        gotoPay.setOnClickListener(this);
        content=(TextView) findViewById(R.id.content);
    }

    /**
     * A null item leaves every view, the stored item and the own-shop flag as they were. Otherwise
     * the image URI is the item's picture path appended to a fixed server prefix, the original
     * price is shown struck through, and market_price fills the current-price view.
     */
    public void setData(ShopDetailBean.DataBean.ShopGoodsBean shopGoodsBean, String is_own_shop) {
        if (shopGoodsBean != null) {
            dataBean = shopGoodsBean;
            cover.setImageURI(Uri.parse("http://www.shop-server.example/" + shopGoodsBean.getPic_show()));
            sales.setText("月售" + shopGoodsBean.getSold_num() + "份");
            title.setText(shopGoodsBean.getTitle());
            content.setText("商品详情：" + shopGoodsBean.getGoods_miaoshu());
            // Strike-through is added to the existing paint flags.
            originalCharge.getPaint().setFlags(originalCharge.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalCharge.setText("原价" + shopGoodsBean.getPrice() + "元");
            now_charge.setText(shopGoodsBean.getMarket_price());
            this.is_own_shop = is_own_shop;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (appendStoreDetailDialog == null) {
            return;
        }
    }

    private Toast toast;

    /**
     * One Toast is reused and only its text changes, so quick repeated taps update the message
     * instead of queueing new toasts.
     */
    private void showToast(String s) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), s, Toast.LENGTH_SHORT);
        }
        toast.setText(s);
        toast.show();
    }

    private String is_own_shop;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_pay:
                // Only the exact string "1" blocks the purchase; null or any other value goes on
                // to the order screen.
                if (is_own_shop != null && is_own_shop.equals("1")) {
                    showToast("您不能购买自己店铺的商品");
                    return;
                }
                // The extras are read from the item stored by setData, so a non-null item must
                // have been set before the button is tapped.
                Intent intent = new Intent(getContext(), CreateOrderActivity.class);
                intent.putExtra("goods_id", dataBean.getGoods_id());
                intent.putExtra("coverPath", dataBean.getPic_show());
                intent.putExtra("sale_number", dataBean.getSale_number());
                intent.putExtra("sale_type", dataBean.getSale_type());
                intent.putExtra("jid", dataBean.getShop_id());
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }
}
