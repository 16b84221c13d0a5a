/**
 * Stand-in for the maker's view-binding helper (written from the app's callers): the app uses no
 * binding annotations and finds its views itself, so boundView binds nothing and returns the view.
 */
package com.zcx.helper.bound;

import android.view.View;

public class BoundViewHelper {

    public static View boundView(Object target, View view) {
        return view;
    }
}
