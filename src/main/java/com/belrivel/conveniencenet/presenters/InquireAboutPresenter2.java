/*
 * Runs a paged keyword search through GetInquireAbout2 and passes the results to a View2.
 * startSearch() uses the keyword held in the InquireSendData, startSearch(String) uses a given
 * keyword and resets the page counter, and loadNextPage requests curPage + 1 and appends while the
 * server reports more pages. All three share list, is_has and curPage, and callPhone reads list by
 * position, so it depends on a search having succeeded first. Each request turns loading on before
 * it is sent and off again in onEnd.
 */
package com.belrivel.conveniencenet.presenters;

import android.content.Context;

import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutData;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutData2;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireSendData;
import com.belrivel.conveniencenet.contracts.InquireAboutContracts;
import com.belrivel.conveniencenet.data.model.InquireAbout2Data;
import com.belrivel.conveniencenet.internet.GetInquireAbout2;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class InquireAboutPresenter2 implements InquireAboutContracts.Presenter2{

    private final InquireAboutContracts.View2 view2;
    private final InquireSendData data;
    private final Context context;

    private static final String TAG = "InquireAboutPresenter2";

    /**
     * Declared as InquireAboutData but filled only with InquireAboutData2 entries; callPhone
     * relies on this when it casts entries back.
     */
    private List<InquireAboutData> list = new ArrayList<>();

    private int totalPage;
    /**
     * Starts true so loadNextPage can send a request before any response has set the flag.
     */
    private boolean is_has = true;
    /**
     * Last page loaded; loadNextPage asks for curPage + 1, so after a first search curPage is 1,
     * page "2" is requested, and a success raises curPage to 2.
     */
    private int curPage = 1;

    public InquireAboutPresenter2(InquireSendData data, InquireAboutContracts.View2 view2, Context context) {
        this.data = data;
        this.view2 = view2;
        // Registers this presenter with the view during construction, so the view can call back
        // into it as soon as it exists.
        this.view2.setPresenter(this);
        this.context = context;
    }

    @Override
    public void startSearch() {
        view2.showLoading(true);

        Log.d(TAG, "--> data = " + data.toString());

        // The first two comma-separated pieces become the first two request arguments; a params
        // string with fewer than two pieces throws ArrayIndexOutOfBoundsException here.
        String[] split = GetParamsUtils.getParams().split(",");
        GetInquireAbout2 getInquireAbout2 = new GetInquireAbout2(split[0], split[1],
                data.getKeyword(), data.getTypeId(), "1", new AsyCallBack<InquireAbout2Data>() {
            @Override
            public void onSuccess(String toast, int type, InquireAbout2Data inquireAbout2Data) throws Exception {
                super.onSuccess(toast, type, inquireAbout2Data);
                // Only code 200 counts as a result; any other code calls searchEmpty and leaves
                // list and the paging fields as they were.
                if (inquireAbout2Data.getCode() == 200){
                    // Clearing first makes the new page-1 results replace, not extend, the
                    // previous ones.
                    list.clear();
                    totalPage = inquireAbout2Data.getTotalPage();
                    // A server value of 1 means more pages exist; any other value stops
                    // loadNextPage.
                    is_has = inquireAbout2Data.getIs_has() ==1 ? true : false;
                    List<InquireAbout2Data.DataBean> data = inquireAbout2Data.getData();
                    for (int i = 0; i < data.size(); i++) {
                        list.add(new InquireAboutData2(data.get(i).getSname(), data.get(i).getPhone()));
                    }

                    view2.showSearchResult(list);
                    // Qualified with the outer instance because the local variable data shadows
                    // the field.
                    view2.setSearchKeyword(InquireAboutPresenter2.this.data.getKeyword());
                }else {
                    view2.searchEmpty();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // Only delegates, so the view is not told of the failure; loading is still turned
                // off by onEnd.
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Called after success or failure, so the loading indicator is cleared in both
                // cases.
                view2.showLoading(false);
            }
        });
        getInquireAbout2
                .execute(context);
    }

    @Override
    public void startSearch(String keyword) {
        view2.showLoading(true);
        String[] split = GetParamsUtils.getParams().split(",");
        GetInquireAbout2 getInquireAbout2 = new GetInquireAbout2(split[0], split[1],
                keyword, data.getTypeId(), "1", new AsyCallBack<InquireAbout2Data>() {
            @Override
            public void onSuccess(String toast, int type, InquireAbout2Data inquireAbout2Data) throws Exception {
                super.onSuccess(toast, type, inquireAbout2Data);
                if (inquireAbout2Data.getCode() == 200){
                    totalPage = inquireAbout2Data.getTotalPage();
                    is_has = inquireAbout2Data.getIs_has() ==1 ? true : false;
                    list.clear();
                    // The request above asks for page "1", so the counter goes back to 1 to keep
                    // later page requests in step.
                    curPage = 1;
                    List<InquireAbout2Data.DataBean> data = inquireAbout2Data.getData();
                    for (int i = 0; i < data.size(); i++) {
                        list.add(new InquireAboutData2(data.get(i).getSname(), data.get(i).getPhone()));
                    }

                    view2.showSearchResult(list);
                }else {
                    view2.searchEmpty();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                view2.showLoading(false);
            }
        });
        getInquireAbout2
                .execute(context);

    }

    @Override
    public void loadSearchData(List<InquireAboutData> list) {

    }

    @Override
    public void callPhone(int resultPositon) {
        // resultPositon indexes the shared list; a position outside it throws
        // IndexOutOfBoundsException.
        List<String> phoneNumber = ((InquireAboutData2) list.get(resultPositon)).getPhoneNumber();
        view2.startCall(phoneNumber, ((InquireAboutData2) list.get(resultPositon)).getTitle());
    }

    @Override
    public void openShopDetails(int resultPosition) {

    }

    @Override
    public void openLast() {

    }

    @Override
    public void loadNextPage(final String keyword) {
        // Once the last response reported no more pages, nothing is requested and loading is not
        // shown.
        if (is_has) {
            view2.showLoading(true);
            String[] split = GetParamsUtils.getParams().split(",");
            GetInquireAbout2 getInquireAbout2 = new GetInquireAbout2(split[0], split[1],
                    data.getKeyword(), data.getTypeId(), String.valueOf(curPage + 1), new AsyCallBack<InquireAbout2Data>() {
                @Override
                public void onSuccess(String toast, int type, InquireAbout2Data inquireAbout2Data) throws Exception {
                    super.onSuccess(toast, type, inquireAbout2Data);
                    if (inquireAbout2Data.getCode() == 200){
                        // Raised only after a 200 response, so a failed request leaves curPage
                        // unchanged and the next call asks for the same page again.
                        curPage++;
                        is_has = inquireAbout2Data.getIs_has() ==1 ? true : false;
                        List<InquireAbout2Data.DataBean> data = inquireAbout2Data.getData();
                        for (int i = 0; i < data.size(); i++) {
                            list.add(new InquireAboutData2(data.get(i).getSname(), data.get(i).getPhone()));
                        }

                        // The whole accumulated list is passed, not just the new page, together
                        // with whether more pages remain.
                        view2.addDatas(list, is_has);
                    }else {
                        view2.searchEmpty();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    view2.showLoading(false);
                }
            });
            getInquireAbout2.execute(context);
        }
    }

    @Override
    public void start() {
        // The initial search uses the keyword held in the InquireSendData given to the
        // constructor.
        startSearch();
    }
}
