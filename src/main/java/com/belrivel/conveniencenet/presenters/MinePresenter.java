/*
 * Presenter for the mine screen that registers itself with its view and turns each call into the
 * matching view method. Loading, via start(), always shows the have-shop state; the no-shop state
 * appears only when openNoShop() is called.
 */
package com.belrivel.conveniencenet.presenters;

import com.belrivel.conveniencenet.contracts.MineContracts;

public class MinePresenter implements MineContracts.Presenter{

    private final MineContracts.View view;
    public MinePresenter(MineContracts.View view){
        this.view = view;
        this.view.setPresenter(this);
    }
    @Override
    public void loadDatas() {
        openHaveShop();
    }

    @Override
    public void openChildView(String type) {
        view.showChildView(type);
    }

    @Override
    public void openHaveShop() {
        view.showHaveShop();
    }

    @Override
    public void openNoShop() {
        view.showNoShop();
    }

    @Override
    public void start() {
        loadDatas();
    }
}
