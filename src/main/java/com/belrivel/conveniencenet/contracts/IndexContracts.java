/*
 * Declares the home screen's contract between its View and Presenter. The Presenter exposes load,
 * location, follow, coupon, call and navigation actions. The View exposes show and set methods
 * that render data, loading states, errors and other screens. Follow and coupon actions take an
 * android.view.View anchor, and so do their success and error methods on the View. Many show
 * methods are generic in T, so each call accepts any object and the implementation decides how to
 * read it.
 */
package com.belrivel.conveniencenet.contracts;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;
import com.belrivel.conveniencenet.bean.indexbeans.indexbeans.IndexData;
import com.belrivel.conveniencenet.utils.wigets.IndexPopWindow;

import java.util.List;
import java.util.Set;

public interface IndexContracts {
    /**
     * Inside this interface the simple name View means this nested type, so the platform widget
     * type has to be written out as android.view.View.
     */
    interface View extends BaseView<Presenter>{
        /**
         * Takes the whole list to render. showLoadError takes the same list type for the failure
         * case.
         */
        void showDatas(List<IndexData> datas);
        void showHead(String url);

        /**
         * Two separate loading indicators, each switched on with true and off with false.
         */
        void showLoadingAlpha(boolean isLoading);
        void showLoading(boolean isLoading);
        /**显示详情页面*/
        void showShopDetails(String shopId);
        //定位
        void showLocation(android.view.View anchor);
        //显示APP登陆页
        void showLogin();
        //显示ADD详情页
        void showADView(String url);
        //地址
        void showLocationCity(String city);
        //显示改变城市
        void showChangeCity();
        <T> void showZhaopin(T t);
        <T> void showFangchan(T t);
        <T> void showShunfeng(T t);
        <T> void showDache(T t);
        <T> void showPaotui(T t);
        //显示二手货
        <T> void showErshou(T t);
        //显示物品
        <T> void showWupin(T t);
        <T> void showChudui(T t);
        //是否关注
        void showAttentionSuccess();
        /**
         * Takes the error text plus an anchor of the same type that attentionShop receives.
         */
        void showAttentionError(String error,android.view.View anchor);
        //显示电话
        <T> void showDianhua(T t);
        /**
         * Takes a list position, while the matching openElements on the Presenter takes an id.
         */
        void showElements(int position);
        void showVisit(String num);
        <T> void showSonghuo(T t);
        /**
         * Takes a position, while openDialogFragment on the Presenter takes an id.
         */
        void showDialogFragment(int position);
        //显示优惠券页面
        void showFavorable();
        //获取优惠券
        void showGetDiscountSuccess(android.view.View anchor);
        /**
         * Failure counterpart of showGetDiscountSuccess. Like it, this takes the anchor type that
         * getDiscount receives.
         */
        void showGetDiscountEttor(String error, android.view.View anchor);
        //显示搜索页面
        void showSearch();
        void refreshAdapter();
        /**
         * Unlike showLoadDataError and showNoData, this failure method is also handed a list of
         * IndexData.
         */
        void showLoadError(List<IndexData> datas);
        <T> void showService(T t);
        //显示无代驾
        void showNoDacheorPaotui();
        void setLocationCity(String city);
        //定位失败
        void showLocationError(String error);
        void callPhone(String url);
        void showLoadDataError();
        void showNoData();

    }
    interface Presenter extends BasePresenter {
        /**
         * The flag marks the load as a refresh. loadIndexType takes the same flag.
         */
        void loadDatas(boolean isRefrese);
        //搜索结果页面
        void openSearch();
        //关注商店
        void attentionShop(String shopId,android.view.View anchor);
        //打开详情页
        void openShopDetails(String shopId);
        //定位
        void openLocation(android.view.View anchor);
        //ADD详情
        void openADDetails(String url);

        <T> void locationSuccess(T location);
        //定位失败
        void locationError(String error);
        //开启定位
        void startLocation(boolean isStart);
        void setLocation(String city);
        void loadVisit();
        //打电话
        void openCall(String url);
        //打开电话查询列表
        void openDianhua();
        void openPaotui();
        void openDialogFragment(int id);
        //显示代驾
        void openDache();
        void openService();
        //打开二手货
        void openErshou(String id);
        //打开房产
        void openFangchan(String id);
        //打开物品
        void openWupin(String id);
        //开启优惠券
        void openFavorable();
        //获取优惠券
        void getDiscount(String id,android.view.View anchor);
        //开启绑定
        void saveTagandAlias(String alias, Set<String> tags);
        /**
         * These open methods take a type string, not a numeric id like openElements and
         * openDialogFragment.
         */
        void openMenshi(String type);
        void openZhaopin(String type);
        void openMianfei(String type);

        void openShunfeng(String type);

        void openElements(int id);
        //刷新地址
        void refreseCity(IndexPopWindow.IndexPopData data);
        //加载分类数据
        void loadIndexType(boolean isRefrese);
    }
}
