/*
 * Declares the profile page's contract. The Presenter loads data and opens the with-shop, no-shop
 * or child views, and the View has a matching show method for each, plus refreshView. Both
 * openChildView and showChildView take the same tag parameter.
 */
package com.belrivel.conveniencenet.contracts;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;

public interface MineContracts {
    interface View extends BaseView<Presenter>{
        void refreshView();
        /**
         * 显示有店的界面
         * */
        void showHaveShop();
        /**
         * 显示无店的界面
         * */
        void showNoShop();
        /**
         * 显示子界面，用于查看积分与平台币
         * @param tag 用于标记是查看积分还是平台币
         * */
        void showChildView(String tag);
    }
    interface Presenter extends BasePresenter{
        /**
         * 拉取数据
         * */
        void loadDatas();
        /**
         * 打开有店的界面
         * */
        void openHaveShop();
        /**
         * 打开无店的界面
         * */
        void openNoShop();
        /**
         * 打开子界面，用于查看积分与平台币
         * @param tag 用于标记是查看积分还是平台币
         * */
        void openChildView(String tag);
    }
}
