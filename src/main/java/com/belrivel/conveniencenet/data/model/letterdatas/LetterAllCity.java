/*
 * Wraps one CityBean as a LetterSource item and passes the constant 4102 to the superclass for
 * every instance.
 */
package com.belrivel.conveniencenet.data.model.letterdatas;

import com.belrivel.conveniencenet.bean.letterbeans.CityBean;

public class LetterAllCity extends LetterSource {
    private CityBean cityBean;

    public LetterAllCity(CityBean cityBean) {
        super(4102);
        this.cityBean = cityBean;
    }

    /**
     * Leaves cityBean null until setCityBean is called.
     */
    public LetterAllCity() {
        super(4102);
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    @Override
    public String toString() {
        return "LetterAllCity{" +
                "cityBean=" + cityBean +
                '}';
    }
}
