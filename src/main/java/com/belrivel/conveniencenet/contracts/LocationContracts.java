/*
 * Declares an empty View and Presenter pair that adds nothing to BaseView and BasePresenter.
 */
package com.belrivel.conveniencenet.contracts;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;

public interface LocationContracts {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
