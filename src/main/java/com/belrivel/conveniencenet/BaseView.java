/*
 * A view receives its presenter of type T through setPresenter.
 */
package com.belrivel.conveniencenet;

public interface BaseView<T> {

    /**
     * 有界面就需要P
     *
     */
    void setPresenter(T presenter);


}
