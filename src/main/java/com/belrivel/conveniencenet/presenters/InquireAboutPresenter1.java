/*
 * Loads a category overview from the server and gives it to its view as one flat list: a head row
 * holding a count, then one row per type. loadDatas(), reached through start(), shows loading and
 * sends GetInquireAbout1 with two values from GetParamsUtils. On code 200 it rebuilds the shared
 * list; any other code or a failed request reports an error with an empty message. onEnd hides the
 * loading indicator. openSearch() only logs the search data and passes it to the view, which opens
 * the result page.
 */
package com.belrivel.conveniencenet.presenters;

import android.content.Context;

import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutData;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutData1;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireAboutHead;
import com.belrivel.conveniencenet.bean.indexbeans.inquireaboutbeans.InquireSendData;
import com.belrivel.conveniencenet.contracts.InquireAboutContracts;
import com.belrivel.conveniencenet.data.model.InquireAbout1Data;
import com.belrivel.conveniencenet.internet.GetInquireAbout1;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class InquireAboutPresenter1 implements InquireAboutContracts.Presenter1 {

    private final InquireAboutContracts.View1 view1;

    /**
     * Reused across loads and cleared on each successful response, so rows never pile up. Index 0
     * is always the head row, followed by the types in server order.
     */
    private List<InquireAboutData> list = new ArrayList<>();
    private Context context;

    public InquireAboutPresenter1(InquireAboutContracts.View1 view1){
        this.view1 = view1;
    }

    /**
     * Use this constructor when loading: it registers the presenter with the view and stores the
     * Context that execute() needs. The one-argument constructor leaves context null.
     */
    public InquireAboutPresenter1(InquireAboutContracts.View1 view1, Context context) {
        this(view1);
        this.view1.setPresenter(this);
        this.context = context;
    }

    @Override
    public void loadDatas() {
        view1.showLoading(true);
        // The params string must hold at least two comma-separated values; with fewer, split[1]
        // throws ArrayIndexOutOfBoundsException before any request is sent.
        String[] split = GetParamsUtils.getParams().split(",");
        new GetInquireAbout1(split[0], split[1], new AsyCallBack<InquireAbout1Data>() {
            @Override
            public void onSuccess(String toast, int type, InquireAbout1Data inquireAbout1Data) throws Exception {
                super.onSuccess(toast, type, inquireAbout1Data);
                Log.d(inquireAbout1Data.toString());
                // Only code 200 builds rows; any other code shows the error state, even though the
                // request itself succeeded.
                if (inquireAbout1Data.getCode() == 200) {
                    list.clear();
                    //头部数据
                    list.add(new InquireAboutHead(String.valueOf(inquireAbout1Data.getCount())));
                    //list item数据
                    for (int i = 0; i < inquireAbout1Data.getAlltype().size(); i++) {
                        // Each getAlltype() entry becomes one row, e.g. a count of 12 and three
                        // types give a four-row list: the head row plus three type rows.
                        list.add(new InquireAboutData1(inquireAbout1Data.getAlltype().get(i)));
                    }

                    view1.showDatas(list);
                }else {
                    view1.loadDataError("");
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                view1.loadDataError("");
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // onEnd runs after both success and failure, so the loading indicator is hidden
                // either way.
                view1.showLoading(false);
            }
        })
        .execute(context);

    }

    @Override
    public void openShare() {

    }

    @Override
    public void openSearch(InquireSendData data) {
        Log.d(getClass(), "--> openSearch() keyword = " + data.toString());
        view1.showSearchResultPage(data);
    }

    @Override
    public void close() {

    }

    @Override
    public void start() {
        loadDatas();
    }
}
