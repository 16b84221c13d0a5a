/*
 * Presenter for a discount screen that passes user actions to its view. Loading only shows
 * progress; page, classify and picture requests call the matching view method with the same
 * position; search and shop attention do nothing. start() runs loadDatas().
 */
package com.belrivel.conveniencenet.presenters;

import com.belrivel.conveniencenet.contracts.DiscountContracts;

public class DiscountPresenter implements DiscountContracts.Presenter{


    private final DiscountContracts.View mView;

    public DiscountPresenter(DiscountContracts.View mView) {
        this.mView = mView;
    }

    @Override
    public void loadDatas() {
        mView.showProgress();
    }

    @Override
    public void startSearch(String keyword) {

    }

    @Override
    public void openPage(int position) {
        mView.showPage(position);
    }

    @Override
    public void openClassify() {
        mView.showClassify();
    }

    @Override
    public void attentionShop(String shopId) {

    }

    @Override
    public void openPic(int position) {
        mView.showPic(position);
    }

    @Override
    public void start() {
        loadDatas();
    }
}
