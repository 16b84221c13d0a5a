/*
 * Pairs two Views with two Presenters for the inquiry flow. View1 and Presenter1 cover the page
 * that loads share data, shares and opens a search. View2 and Presenter2 cover the results page,
 * which loads further pages, starts calls and opens shop details. InquireSendData appears in both
 * openSearch and showSearchResultPage, where the first page leads into the results.
 */
package com.belrivel.conveniencenet.contracts;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutData;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireSendData;

import java.util.List;

/**
 * 询价MVP模式的类定义文件，包括两个页面的契约类
 * */
public interface InquireAboutContracts {
    /**
     * Each view's generic argument names its own presenter: View1 takes Presenter1 and View2 takes
     * Presenter2.
     */
    interface View1 extends BaseView<Presenter1>{
        /**
         * 显示页面加载动画
         * @param flag 为true显示页面加载动画，否则关闭页面加载动画
         */
        void showLoading(boolean flag);
        /**
         * 显示列表数据
         * */
        void showDatas(List<InquireAboutData> datas);
        /**
         * 分享成功后更新UI
         * */
        void shareSuccess();
        /**
         * 打开搜索结果页面
         * */
        void showSearchResultPage(InquireSendData data);
        /**
         * 获取分享数据失败
         * */
        void loadDataError(String errorMsg);
        /**
         * 从服务器上获取分享信息成功
         * */
        void loadDataSuccess();
        /**
         * 分享出错后的处理
         * */
        void shareError(String errorMsg);

    }
    interface Presenter1 extends BasePresenter{
        /**
         * 设置分享数据
         * 如果没有分享数据则从服务器获取
         */
        void loadDatas();
        /**
         * 实现分享功能
         * */
        void openShare();
        /**
         * 打开搜索结果页面
         * */
        void openSearch(InquireSendData data);
        /**
         * 关闭页面
         * */
        void close();
    }

    interface View2 extends BaseView<Presenter2>{
        /**
         * 显示页面加载动画
         * 为true则显示加载动画，否则关闭加载动画
         * */
        void showLoading(boolean isLoading);

        /**
         * 设置搜索框的关键字
         * */
        void setSearchKeyword(String keyword);

        /**
         * 显示搜索结果
         * */
        void showSearchResult(List<InquireAboutData> datas);
        /**
         * 关闭搜索失败重试页面
         * 退回到信息发送页面
         *
         * */
        void backToLast();
        /**
         * 加载更多的列表数据
         * */
        void addDatas(List<InquireAboutData> datas,boolean isEmpty);
        /**
         * 打开电话列表
         * */
        void startCall(List<String> list,String msg);
        /**
         *显示详情页面
         * */
        void showShopDetails(String shopId);

        /**
         * Takes no arguments for a search with no matches, whereas addDatas signals emptiness
         * through its isEmpty flag alongside the list.
         */
        void searchEmpty();
    }
    /**
     * Has two startSearch overloads: one takes the keyword to query and the other takes nothing.
     * loadSearchData takes a list already in hand. openShopDetails takes an int id while View2's
     * showShopDetails takes a String. callPhone takes a list position while View2's startCall
     * takes a list of numbers and a message.
     */
    interface Presenter2 extends BasePresenter{
        /**
         * 加载更多数据
         * */
        void loadNextPage(String keyword);
        /**
         * 加载搜索到的数据
         * */
        void loadSearchData(List<InquireAboutData> datas);
        /**
         * 浏览上一个页面
         * */
        void openLast();
        /**
         * 打开详情页
         * */
        void openShopDetails(int shopId);
        /**
         * 从网络上加载搜索数据
         * */
        void startSearch(String keyword);
        /**
         * 开始加载搜索到的数据
         * */
        void startSearch();

        /**
         *点电话按钮后的处理
         * */
        void callPhone(int pos);
    }
}
