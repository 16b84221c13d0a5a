/**
 * Stand-in for the maker's screen-scaling helper (written from the app's callers): the original
 * rescales a layout from the 720-px design width. The app's layouts here are written in dp, so
 * there is nothing to rescale and loadView hands the view back unchanged.
 */
package com.zcx.helper.scale;

import android.view.View;
import android.view.ViewGroup;

public class ScaleScreenHelperFactory {

    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    public View loadView(ViewGroup view) {
        return view;
    }
}
