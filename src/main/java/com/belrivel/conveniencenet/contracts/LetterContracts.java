package com.belrivel.conveniencenet.contracts;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;

/**
 * 定义城市信息页面的契约和公共信息
 * */
public interface LetterContracts {
    /**
     * View接口，定义View视图
     * */
    interface View extends BaseView<Presenter>{
        /**
         * 通知Activity打开另一个页面
         * */
        void showCity();
    }

    /**
     * Presenter接口
     * */
    interface Presenter extends BasePresenter{
        /**
         * 加载城市和地址列表的数据
         * */
        void loadDatas();
    }
}
