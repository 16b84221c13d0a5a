/*
 * Declares the search page's contract. The Presenter runs keyword and category searches and acts
 * on single results. The View reports loading, results, errors and the outcome of follow and
 * coupon actions. Results arrive as a List of SearchSource, and per-result actions take an int tag
 * rather than the result itself.
 */
package com.belrivel.conveniencenet.contracts;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;
import com.belrivel.conveniencenet.bean.searchbeans.SearchSource;

import java.util.List;

public interface SearchContracts {
    /**
     * Results of single-result actions pair by name with Presenter calls. attentionShop pairs with
     * attentionSuccess and attentionError, and receiveCoupon with receiveSuccess and receiveError.
     * phoneToShop pairs with showPhone, which takes all phone numbers as one string.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 初始化显示界面
         * */
        void init();
        /**
         * 是否显示等待
         * */
        void showLoading(boolean isShow);
        /**
         * 成功加载搜索结果
         * */
        void loadSuccess(List<SearchSource> datas);
        /**
         * 加载搜索结果出错
         * */
        void loadError(String error);
        /**
         * 打开搜索的对象详情页
         * @param type 详情查看的接口
         * @param id 查看的对象的ID
         * */
        void showResultDetails(String type,String id);
        /**
         * 关注成功
         * */
        void attentionSuccess();
        /**
         *关注失败
         * */
        void attentionError(String error);
        /**
         * 领取成功
         * */
        void receiveSuccess();
        /**
         * 领取失败
         * */
        void receiveError(String error);
        /**
         * 联系电话
         * */
        void showPhone(String phones);
    }
    /**
     * Most category searches take two strings, type1 and type2, the same pair that startSearch
     * takes after its int type. freeShippingSearch and indexSearch take a single key instead, and
     * simpleSerach takes a key plus a mode string.
     */
    interface Presenter extends BasePresenter{
        /**
         * 拉取数据
         * */
        void loadDatas();
        /**
         * 打开搜索列表
         * @see #openResultDetails(String, String)
         * */
        void openResult(int tag);
        /**
         * @param type 标记查看页面的身份
         * @param id 页面标识
         */
        void openResultDetails(String type,String id);
        /**
         * 跳转到电话
         * */
        void phoneToShop(int tag);
        /**
         * 关注商店
         * */
        void attentionShop(int tag);
        /**
         * 领取优惠券
         * */
        void receiveCoupon(int tag);
        /**
         * 二手数码搜索
         * */
        void secondHandGoodsSearch(String type1,String type2 );
        /**
         * 二手车搜索
         * */
        void usedCarSearch(String type1,String type2 );
        /**
         * 二手房搜索
         * */
        void houseSearch(String type1,String type2 );
        /**
         * 面试招聘接口
         * */
        void recruitmentSearch(String type1,String type2);
        /**
         * 发布搜索接口
         * */
        void emitMoneyShopSearch(String type1,String type2);
        /**
         * 货到免费搜索接口
         * */
        void freeShippingSearch(String key);
        /**
         * 免费跑腿搜索接口
         * */
        void freeRideSearch(String type1,String type2);
        /**
         * 首页搜素
         * */
        void indexSearch(String keyWord);
        /**
         * 开始搜索
         * */
        void startSearch(int type,String type1,String type2);
        /**
         * 简单搜索
         * @param key 搜索关键字
         * @param type 查询模式
         * */
        void simpleSerach(String key,String type);
    }
}
