/*
 * Shows a shop's goods in a two-column grid and switches between two modes. In browse mode, submit
 * opens NewGoodActivity to publish an item; in edit mode, submit deletes the checked items.
 * rightIconType holds the mode and is flipped by the right icon, which also swaps the button
 * labels and the adapter's check mode. Deletion sends the checked goods ids joined by commas,
 * removes those items from the adapter on success and then returns to browse mode. Coming back
 * from the publish screen with a positive result code reloads the list.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.adapters.append.MyGoodAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.GoodListBean;
import com.belrivel.conveniencenet.internet.append.GoodsDelAsyGet;
import com.belrivel.conveniencenet.internet.append.GoodsListAsyGet;
import com.zcx.helper.http.AsyCallBack;

public class MyGoodActivity extends BaseActivity {
    protected RelativeLayout leftIcon;
    protected RecyclerView recyclerview;
    protected RelativeLayout rightIcon;
    protected TextView submit,right_text;
    /**
     * Flipped by the right icon. It also decides whether submit deletes the checked goods or opens
     * the publish screen.
     */
    int rightIconType = 0;//0表示非编辑，1表示编辑
    String jid;
    MyGoodAdapter adapter;
    /**
     * Goods list request. The first success creates the adapter with an empty long-click handler,
     * and later successes replace its data through clearAndAddAll. The adapter is set on the list
     * every time.
     */
    GoodsListAsyGet goodsListAsyGet = new GoodsListAsyGet("", new AsyCallBack<GoodListBean>() {
        @Override
        public void onSuccess(String toast, int type, GoodListBean info) throws Exception {
            super.onSuccess(toast, type, info);
            if (adapter == null) {
                adapter = new MyGoodAdapter(activity,info.getData()){
                    @Override
                    public void onItemLongClick() {

                    }
                };
            }else {
                adapter.clearAndAddAll(info.getData());
            }
            recyclerview.setAdapter(adapter);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            showToast(toast);
        }
    });

    //商品删除
    GoodsDelAsyGet goodsDelAsyGet = new GoodsDelAsyGet("", new AsyCallBack<String>() {
        // On success, removeDeleteItem drops the deleted goods from the adapter.
        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);
            showToast("删除成功");
            adapter.removeDeleteItem();
        }

        // Puts the screen back in browse mode: flag 0, labels reset, and check mode off when the
        // adapter has items.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            rightIconType = 0;
            right_text.setText("编辑");
            submit.setText("发布");
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.setCheckModel(false);
            }
        }
    });
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_mygood);
    }

    @Override
    public void initParms(Bundle parms) {
        // jid goes to the list request here and to NewGoodActivity on publish.
        jid = getIntent().getStringExtra("jid");
        goodsListAsyGet.shop_id = jid;
    }

    @Override
    public void initViews(View view) {
        leftIcon = (RelativeLayout) view.findViewById(R.id.left_icon);
        leftIcon.setOnClickListener(this);
        rightIcon = (RelativeLayout) view.findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        right_text = (TextView) view.findViewById(R.id.right_text);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new GridLayoutManager(activity,2));
        // The first list load runs here, with shop_id already set in initParms.
        goodsListAsyGet.execute(activity);
        right_text.setText("编辑");
        submit.setText("发布");
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon:
                // Changing mode swaps both labels. The adapter's check mode only changes when the
                // adapter exists and holds at least one item.
                if (rightIconType == 0) {
                    rightIconType = 1;
                    right_text.setText("完成");
                    submit.setText("删除");
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.setCheckModel(true);
                    }
                }else {
                    rightIconType = 0;
                    right_text.setText("编辑");
                    submit.setText("发布");
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.setCheckModel(false);
                    }
                }
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.submit:
                if (rightIconType == 1) {
                    //商品删除
                    String s = "";
                    if (adapter != null && adapter.getItemCount() > 0) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            if (adapter.getItem(i).isChecked) {
                                if (s.equals("")) {
                                    s = adapter.getItem(i).getGoods_id();
                                    Log.e("getGoods_id",s);
                                }else {
                                    s+=","+adapter.getItem(i).getGoods_id();
                                    Log.e("getGoods_id",s);
                                }
                            }
                        }
                    }
                    if (s.equals("")) {
                        showToast("请选择要删除的商品");
                    }else {
                        Log.e("finallygoodid",s);
                        goodsDelAsyGet.goods_id = s;
                        goodsDelAsyGet.execute(activity);
                    }
                }else {
                    //新发布商品
                    Intent intent = new Intent(activity, NewGoodActivity.class);
                    intent.putExtra("jid", jid);
                    // The publish screen is started for a result with request code 1.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode","resultCode:"+resultCode);
        // The list reloads only when resultCode is positive; a zero or negative code leaves it as
        // it is.
        if (resultCode > 0) {
            goodsListAsyGet.execute(activity);
        }
    }
}
