/*
 * Dispatches searches for the home screen's categories and turns server results into SearchSource
 * rows for its view. startSearch() stores the type code and switches on the SEARCH_* values:
 * SEARCH_FREE_RIDE calls GetFreeRide, while SEARCH_USED_CAR, SEARCH_HOUSE, SEARCH_EMIT_MONEY_SHOP,
 * SEARCH_SECOND_HAND_GOODS and SEARCH_RECRUITMENT all share simpleSerach() and GetSubmitInfo. The
 * index and free-shipping searches do nothing. Each request sends the stored uid, or "-1", plus
 * two values from GetParamsUtils and shows loading until onEnd. On any code other than 200 the
 * view gets an empty list first and then the server message.
 */
package com.belrivel.conveniencenet.presenters;

import android.content.Context;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.bean.searchbeans.SearchSource;
import com.belrivel.conveniencenet.bean.searchbeans.SimpleSearchFreeRide;
import com.belrivel.conveniencenet.bean.searchbeans.SimpleSearchSimple;
import com.belrivel.conveniencenet.contracts.SearchContracts;
import com.belrivel.conveniencenet.data.model.FreeRideData;
import com.belrivel.conveniencenet.data.model.SubmidInfoData;
import com.belrivel.conveniencenet.internet.GetFreeRide;
import com.belrivel.conveniencenet.internet.GetSubmitInfo;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements SearchContracts.Presenter {

    private final SearchContracts.View view;
    private final Context context;

    //首页搜索
    public static final int SEARCH_INDEX = 1792;
    //首页免费送货
    public static final int SEARCH_FREE_SHIPPING = 1793;
    //首页顺风车
    public static final int SEARCH_FREE_RIDE = 1794;
    //首页二手车
    public static final int SEARCH_USED_CAR = 1795;
    //首页房产
    public static final int SEARCH_HOUSE = 1796;
    //首页门市出兑
    public static final int SEARCH_EMIT_MONEY_SHOP = 1797;
    //首页二手物品
    public static final int SEARCH_SECOND_HAND_GOODS = 1798;
    //首页招聘
    public static final int SEARCH_RECRUITMENT = 1799;


    //搜索类型
    private int SEARCH_TYPE = 0;

    public SearchPresenter(SearchContracts.View view, Context context) {
        this.view = view;
        this.context = context;
        // Registers this presenter with the view inside the constructor, so the view holds a
        // reference as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void loadDatas() {

    }

    @Override
    public void startSearch(int type, String classify, String keyword) {
        // Stored before the switch, e.g. type 1794 runs freeRideSearch(classify, keyword), while
        // 1792 and 1793 reach methods with empty bodies.
        SEARCH_TYPE = type;
        // A type outside 1792..1799 matches no case, so nothing is requested and loading is never
        // shown.
        switch (SEARCH_TYPE) {
            case SEARCH_INDEX:
                Log.d(getClass(), "--> 首页搜索");
                indexSearch(keyword);
                break;
            case SEARCH_FREE_SHIPPING:
                Log.d(getClass(), "--> 免费送货搜索");
                freeShippingSearch(keyword);
                break;
            case SEARCH_FREE_RIDE:
                Log.d(getClass(), "--> 顺风车搜索");
                freeRideSearch(classify, keyword);
                break;
            case SEARCH_USED_CAR:
                Log.d(getClass(), "--> 二手车搜索");
                usedCarSearch(classify, keyword);
                break;
            case SEARCH_HOUSE:
                Log.d(getClass(), "--> 房产搜索");
                houseSearch(classify, keyword);
                break;
            case SEARCH_EMIT_MONEY_SHOP:
                Log.d(getClass(), "--> 门市出兑搜索");
                emitMoneyShopSearch(classify, keyword);
                break;
            case SEARCH_SECOND_HAND_GOODS:
                Log.d(getClass(), "--> 二手物品搜索");
                secondHandGoodsSearch(classify, keyword);
                break;
            case SEARCH_RECRUITMENT:
                Log.d(getClass(), "--> 招聘求职搜索");
                recruitmentSearch(classify, keyword);
                break;
        }
    }

    @Override
    public void indexSearch(String keyword) {

    }

    @Override
    public void freeShippingSearch(String keyword) {

    }

    @Override
    public void freeRideSearch(String classify, String keyword) {

        view.showLoading(true);
        // Uses "-1" when spUtils holds no "uid" value, so a request is still sent.
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        // Needs at least two comma-separated values in the params string; with fewer, split[1]
        // throws ArrayIndexOutOfBoundsException.
        String[] split = GetParamsUtils.getParams().split(",");
        new GetFreeRide(uid, split[0], split[1], classify, keyword, new AsyCallBack<FreeRideData>() {
            @Override
            public void onSuccess(String toast, int type, FreeRideData freeRide) throws Exception {
                super.onSuccess(toast, type, freeRide);
                if (freeRide.getCode() == 200){
                    List<FreeRideData.DataBean> data = freeRide.getData();
                    List<SearchSource> datas = new ArrayList<>();
                    int size = data.size();
                    for (int i = 0; i < size; i++) {

                        FreeRideData.DataBean dataBean = data.get(i);
                        // Mobile and id go through String.valueOf so the row gets strings whatever
                        // their server types. Images, issuer name, title and creation time are
                        // passed as they come.
                        SimpleSearchFreeRide simpleSearchFreeRide = new SimpleSearchFreeRide(
                                dataBean.getImages(),
                                dataBean.getIssue_name(),
                                dataBean.getTitle(),
                                dataBean.getCreate_time(),
                                String.valueOf(dataBean.getMobile()),
                                String.valueOf(dataBean.getId())
                        );

                        datas.add(simpleSearchFreeRide);
                    }

                    // Rows keep the server's order. An empty data list still goes to loadSuccess()
                    // as an empty result, not as an error.
                    view.loadSuccess(datas);
                }else {
                    // The empty list is sent before the message, so the view gets an empty result
                    // set as well as the error text.
                    view.loadSuccess(new ArrayList<SearchSource>(0));
                    view.loadError(freeRide.getMessage());
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed request sends a fixed message (search failed, check the network) and
                // does not call loadSuccess().
                view.loadError("搜索失败，请检查网络");
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                view.showLoading(false);
            }
        }).execute(context);
    }

    /**
     * Used car, house, SEARCH_EMIT_MONEY_SHOP, second-hand goods and recruitment all delegate to
     * simpleSerach(); only the classify and keyword they pass differ.
     */
    @Override
    public void usedCarSearch(String classify , String keyword) {
        Log.d(getClass(), "usedCarSearch");
        simpleSerach(classify, keyword);

    }

    @Override
    public void houseSearch(String classify, String keyword) {
        simpleSerach(classify, keyword);
    }

    @Override
    public void emitMoneyShopSearch(String classify, String keyword) {
        simpleSerach(classify, keyword);
    }

    @Override
    public void secondHandGoodsSearch(String classify, String keyword) {
        simpleSerach(classify, keyword);
    }

    @Override
    public void recruitmentSearch(String classify, String keyword) {
        simpleSerach(classify, keyword);
    }

    /**
     * 运营宣传下面类目的搜索结果界面统一样式
     */
    @Override
    public void simpleSerach(String classify, String keyword) {
        // Same request pattern as freeRideSearch(), but through GetSubmitInfo, and each row is a
        // SimpleSearchSimple holding images, title, creation time and id.
        view.showLoading(true);
        // Uses "-1" when spUtils holds no "uid" value.
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        String[] split = GetParamsUtils.getParams().split(",");
        new GetSubmitInfo(uid, split[0], split[1], classify, keyword, new AsyCallBack<SubmidInfoData>() {
            @Override
            public void onSuccess(String toast, int type, SubmidInfoData submidInfoData) throws Exception {
                super.onSuccess(toast, type, submidInfoData);
                if (submidInfoData.getCode() == 200) {

                    List<SubmidInfoData.DataBean> data = submidInfoData.getData();
                    int size = data.size();
                    List<SearchSource> datas = new ArrayList<>();


                    for (int i = 0; i < size; i++) {
                        SubmidInfoData.DataBean dataBean = data.get(i);
                        SimpleSearchSimple simpleSearchSimple = new SimpleSearchSimple(
                                dataBean.getImages(),
                                dataBean.getTitle(),
                                dataBean.getCreate_time(),
                                String.valueOf(dataBean.getId())
                        );

                        datas.add(simpleSearchSimple);
                    }
                    view.loadSuccess(datas);
                } else {
                    // As in freeRideSearch(), an empty list is sent before the server message on
                    // any code other than 200.
                    view.loadSuccess(new ArrayList<SearchSource>(0));
                    view.loadError(submidInfoData.getMessage());
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Uses a different fixed message from freeRideSearch(): data load failed, check
                // the network.
                view.loadError("数据加载失败，请检查网络");
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Runs after both success and failure, so loading is always cleared once the
                // request ends.
                view.showLoading(false);
            }
        }).execute(context);
    }

    @Override
    public void openResult(int type) {

    }

    @Override
    public void openResultDetails(String classify, String id) {
        // Passes classify and id straight to the view to open the detail screen.
        view.showResultDetails(classify, id);
    }

    @Override
    public void attentionShop(int position) {

    }

    @Override
    public void phoneToShop(int position) {

    }

    @Override
    public void receiveCoupon(int position) {

    }

    /**
     * start() is empty, so nothing loads until startSearch() is called.
     */
    @Override
    public void start() {

    }

}
