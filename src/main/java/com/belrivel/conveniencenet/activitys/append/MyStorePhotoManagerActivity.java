/*
 * Shows one shop's album as a two-column photo grid and switches it between a publish mode and a
 * delete mode. Pages are fetched through shopAlbumAsyGet: pull-to-refresh, returning from the
 * upload screen and a successful delete all reload page 1, while scrolling past three quarters of
 * the list asks for the next page. Whether the refresh indicator is on when a result arrives
 * decides the path: the list is replaced through resetData, otherwise the page is appended to the
 * adapter. The fields page, isCanLoad, isHave and isDeleteModel carry paging and mode state
 * between the callbacks and the click handlers.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.adapters.append.MyStorePhotoManageAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.ShopAlbumBean;
import com.belrivel.conveniencenet.internet.append.DeletePicAsyGet;
import com.belrivel.conveniencenet.internet.append.ShopAlbumAsyGet;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺相册管理,呈现出商铺上传的所有图片，并提供删除功能
 */

public class MyStorePhotoManagerActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to false once the scroll passes the three-quarter mark, and back to true only after a
     * page loads successfully, so each page triggers at most one load-more request.
     */
    private   boolean isCanLoad = true;   //防止滑动多次加载的一个句柄
    /**
     * True while the server reports more pages, i.e. current_page is less than total_page.
     */
    private   boolean isHave = false;
    protected RelativeLayout leftIcon;
    protected TextView rightText;
    protected RelativeLayout rightIcon;
    protected RecyclerView recyclerview;
    protected TextView submit;
    protected SwipeRefreshLayout refreshulayout;

    /*
    * 分页数据的适配器
    * */
    MyStorePhotoManageAdapter   adapter;

    /*
    * 相册数据获取业务
    * */
   ShopAlbumAsyGet    shopAlbumAsyGet = new ShopAlbumAsyGet("", 1, new AsyCallBack<ShopAlbumBean>() {
       @Override
       public void onSuccess(String toast, int type, ShopAlbumBean info) throws Exception {
           super.onSuccess(toast, type, info);
           if(info.getData()!=null&&info.getData().size()==0){
              showToast("您的相册暂无图片");
           }
           // The indicator is on for the first load, for a pull or after an upload, so those
           // results rebuild the adapter; results from load-more are appended instead.
           if (refreshulayout.isRefreshing()) {
               resetData(info);
           } else {
               adapter.addAll(sortList(info));
           }

           // The request's page is taken back from the server so that loadMoreData increments from
           // the page actually returned.
           MyStorePhotoManagerActivity.this.page = info.getCurrent_page();
           MyStorePhotoManagerActivity.this.isHave = info.getCurrent_page()<info.getTotal_page();
           isCanLoad = true;
       }

       @Override
       public void onFail(String toast, int type) throws Exception {
           super.onFail(toast, type);
           showToast(toast);
           // A failed load clears the grid by rebuilding the adapter on an empty list.
           ShopAlbumBean bean = new ShopAlbumBean();
           bean.setData(new ArrayList<ShopAlbumBean.DataBean>());
           resetData(bean);
       }

       @Override
       public void onEnd(String toast, int type) throws Exception {
           super.onEnd(toast, type);
           // Runs after both success and failure, so the indicator never stays spinning.
           refreshulayout.setRefreshing(false);
       }
   });

  DeletePicAsyGet   deletePicAsyGet = new DeletePicAsyGet("", new AsyCallBack<String>() {
      @Override
      public void onSuccess(String toast, int type, String info) throws Exception {
          super.onSuccess(toast, type, info);
          showToast("删除成功");
          //在删除成功后需要调用一次删除模式的转换
          setShowModel();
          //发起网络请求刷新页面
          MyStorePhotoManagerActivity.this.page = 1;
          // The request reads its own page field, so it must be reset along with the activity's
          // counter.
          shopAlbumAsyGet.page = 1;
          shopAlbumAsyGet.execute(activity);
          refreshulayout.setRefreshing(true);
          //删除完成后，删除集合的数据
          adapter.clearDeleteItem();
      }

      @Override
      public void onFail(String toast, int type) throws Exception {
          super.onFail(toast, type);
          showToast(toast);
          refreshulayout.setRefreshing(false);
      }

      @Override
      public void onEnd(String toast, int type) throws Exception {
          super.onEnd(toast, type);
          //在网络请求完成后要执行这个方法
          setModel();
      }
  });

    /**
     * Last page number requested; loadMoreData increments it before each load-more call.
     */
    private int page = 1;

   //删除模式,不是删除模式就是添加更多模式
    ///此状态需要给adapter来传递，改变不同的checkbox显示状态，默认没有
    boolean  isDeleteModel = false;

    /*
    * jid是商铺的id
    * */
    String   jid ="";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_mystore_photomanage);
    }

    @Override
    public void initParms(Bundle parms) {
        // The shop id comes from the launching intent and is also passed on to the upload screen.
        jid = getIntent().getStringExtra("jid");
        ///设置业务执行的参数
        shopAlbumAsyGet.jid = jid;
    }

    @Override
    public void initViews(View view) {
        leftIcon = ((RelativeLayout)view.findViewById( R.id.left_icon ));
        leftIcon.setOnClickListener( this );
        rightText = ((TextView)view.findViewById( R.id.right_text ));
        rightIcon = ((RelativeLayout)view.findViewById( R.id.right_icon ));
        rightIcon.setOnClickListener( this );
        recyclerview = ((RecyclerView)view.findViewById( R.id.recyclerview ));

        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward or zero scrolls count; isCanLoad is cleared even when no request
                // is sent, and a later successful load re-arms it.
                if (isSlideToMiddle(recyclerView) && dy >= 0) {
                    Log.e(TAG, "--> isChanload = "+isCanLoad+",isHave = "+isHave);
                    if (isCanLoad&&isHave){
                        loadMoreData();
                    }
                    isCanLoad = false;
                    Log.d(TAG, "--> 滑动到四分之三");
                }
            }

        });

        submit = ((TextView)view.findViewById( R.id.submit ));
        submit.setOnClickListener( this );

        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
        refreshulayout = ((SwipeRefreshLayout)view.findViewById( R.id.refreshulayout ));
        initSwipRefreshLayout(refreshulayout);
        refreshulayout.setOnRefreshListener(this);
        // Turning the indicator on before the first request makes its result go through resetData,
        // which creates the adapter.
        refreshulayout.setRefreshing(true);
        shopAlbumAsyGet.execute(activity);



    }


    /**
     * Moves the first item whose is_back is "1" to the front of the server's list, changing that
     * list in place; for [a, b(is_back "1"), c] it returns [b, a, c]. A null data list yields a
     * new empty list.
     */
    private List<ShopAlbumBean.DataBean> sortList(ShopAlbumBean info) {
        List<ShopAlbumBean.DataBean> dataBeen = info.getData();
        if (dataBeen == null) {
            return new ArrayList<ShopAlbumBean.DataBean>();
        }
        for (int i = 0; i < dataBeen.size(); i++) {
            if (dataBeen.get(i).getIs_back().equals("1")) {
                ShopAlbumBean.DataBean tempBean = dataBeen.get(i);
                dataBeen.remove(i);
                dataBeen.add(0, tempBean);
                break;
            }
        }
        return dataBeen;
    }

    /**
     * Requests the page after the current one; the success callback appends it because no refresh
     * is in progress.
     */
    private void loadMoreData() {
        page++;
        shopAlbumAsyGet.page = page;
        shopAlbumAsyGet.execute(activity);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //返回
            case  R.id.left_icon:
                finish();
                break;
            //编辑或者取消
            case  R.id.right_icon:
                // Flips the mode, then passes the new mode to the adapter so the checkboxes show
                // or hide.
                setShowModel();
                setModel();
                break;
            //删除或者发布新的图片
            case  R.id.submit:
                if(isDeleteModel){
                   //删除模式,拿出列表中被选中的图片，上传删除这些图片
                    String   deletest ="";
                    // Joins the ids of checked items with commas; checked ids 3 and 7 give "3,7".
                    for(int i=0;i<adapter.getItemCount();i++){
                        if(adapter.getItem(i).isCheck){
                            if(deletest.equals("")){
                                deletest+=adapter.getItem(i).getId();
                            }else{
                                deletest+=","+adapter.getItem(i).getId();
                            }
                        }
                    }

                    // With nothing checked, no request is sent.
                    if(deletest.equals("")){
                        showToast("请选择删除项");
                        return;
                    }
                    deletePicAsyGet.id = deletest;
                    deletePicAsyGet.execute(activity);
                }else{
                    //直接跳转添加页面
                     startActivityForResult(new Intent(activity,ReportNewPhotoActivity.class).putExtra("jid",jid),1);
                }


                break;
        }
    }

    /**
     * Toggles between delete mode ("取消"/"删除") and publish mode ("编辑"/"发布"); pull-to-refresh stays
     * enabled in both.
     */
    private void setShowModel() {
        if(isDeleteModel){
            refreshulayout.setEnabled(true);
            isDeleteModel  = false;
            rightText.setText("编辑");
            submit.setText("发布");

        }else{
            refreshulayout.setEnabled(true);
            isDeleteModel  = true;

            rightText.setText("取消");
            submit.setText("删除");
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * A fresh adapter is created on each reload, so the current mode must be applied to it again
     * before it is attached.
     */
    private void resetData(ShopAlbumBean info) {
        adapter = new MyStorePhotoManageAdapter(activity, sortList(info));
        setModel();
        recyclerview.setAdapter(adapter);
        refreshulayout.setRefreshing(false);
    }

    /*
    * 业务完成后，设置适配器的显示模式
    * */

    private void setModel() {
        // Does nothing until an adapter exists and holds at least one item.
        if(adapter!=null&&adapter.getItemCount()>0){
            adapter.setModel(isDeleteModel);
        }

    }

    @Override
    public void onRefresh() {
       // Swipe gestures turn the indicator on themselves, so the result replaces the list.
       page = 1;
        shopAlbumAsyGet.page = 1;
       shopAlbumAsyGet.execute(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any positive request code reloads the album whatever the result code; the upload screen
        // is started with code 1.
        if(requestCode>0){
            refreshulayout.setRefreshing(true);
            page = 1;
            shopAlbumAsyGet.page = 1;
            shopAlbumAsyGet.execute(activity);
        }
    }

    /**
     * True when the bottom of the visible area reaches three quarters of the content height, using
     * integer division; with range 2000, extent 800 and offset 700, 1500 >= 1500 holds.
     */
    private boolean isSlideToMiddle(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() * 3 / 4;
    }
}
