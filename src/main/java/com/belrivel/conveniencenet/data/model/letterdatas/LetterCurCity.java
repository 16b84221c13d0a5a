/*
 * Wraps one CityBean as a LetterSource item tagged with the constant 4099, and differs from
 * LetterAllCity only in that value and in its toString label.
 */
package com.belrivel.conveniencenet.data.model.letterdatas;

import com.belrivel.conveniencenet.bean.letterbeans.CityBean;

public class LetterCurCity  extends LetterSource{
    private CityBean cityBean;

    public LetterCurCity(CityBean cityBean) {
        super(4099);
        this.cityBean = cityBean;
    }

    /**
     * cityBean stays null until it is set.
     */
    public LetterCurCity() {
        super(4099);
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    @Override
    public String toString() {
        return "LetterCurCity{" +
                "cityBean=" + cityBean +
                '}';
    }
}
