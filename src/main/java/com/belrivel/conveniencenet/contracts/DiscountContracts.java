/*
 * Declares the discount page's contract between its View and Presenter. The Presenter takes page,
 * classify, follow, picture, search and load requests. The View renders pages, classify panels,
 * lists, pictures, progress and errors. attentionShop takes the shop id as a String, while openPic
 * and showPic take it as an int.
 */
package com.belrivel.conveniencenet.contracts;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;

public interface DiscountContracts {
    interface View extends BaseView<Presenter>{
        /**显示当前页面*/
        void showPage(int type);
        //显示选择页面
        void showClassify();
        //显示分类页面
        void showAllClassify();

        //显示列表数据
        void showListDatas();

        //显示图片详细
        void showPic(int shopId);

        void showProgress();
        void dismissProgress();
        void showError(String error);
        void addentionSuccess();
        void attentionError(String error);
    }
    interface Presenter extends BasePresenter{
        /**打开页面*/
        void openPage(int type);
        //展开分类页面
        void openClassify();
        //关注商店
        void attentionShop(String shopId);
        //查看图片详细
        void openPic(int shopId);
        //开始搜索
        void startSearch(String content);
        //加载数据
        void loadDatas();
    }
}
