/*
 * NewIntentType that pairs the fixed code 8193 with an optional cityorarea string. Both
 * constructors pass the same code, and the no-argument one leaves the string null until
 * setCityorarea is called.
 */
package com.belrivel.conveniencenet.bean.indexbeans.mainbeans;

public class IndexNewIntent extends NewIntentType {
    private String cityorarea;

    public IndexNewIntent() {
        super(8193);
    }

    public IndexNewIntent(String cityorarea) {
        super(8193);
        this.cityorarea = cityorarea;
    }

    public String getCityorarea() {
        return cityorarea;
    }

    public void setCityorarea(String cityorarea) {
        this.cityorarea = cityorarea;
    }

    @Override
    public String toString() {
        // With the no-argument constructor and no setter call, this prints cityorarea='null'.
        return "IndexNewIntent{" +
                "cityorarea='" + cityorarea + '\'' +
                '}';
    }
}
