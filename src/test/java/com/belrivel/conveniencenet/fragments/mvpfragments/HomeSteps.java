package com.belrivel.conveniencenet.fragments.mvpfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.TestHost;
import com.belrivel.conveniencenet.activitys.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Steps the tests of the home page's entries share: start located in an area of 牡丹江, tap, and read the call the app starts. */
public final class HomeSteps {

    private HomeSteps() {
    }

    /** Starts the app with the device in the given district of 牡丹江 and waits until the home page shows that area's rows. */
    public static MainActivity home(String district) {
        TestHost.locate(TestHost.LAT, TestHost.LNG, "牡丹江市", district);
        MainActivity main = TestHost.launch();
        waitForHome(main, district);
        return main;
    }

    /** Waits until the home title shows the area and the list ends with its "more" row. */
    private static void waitForHome(MainActivity main, String area) {
        TextView title = (TextView) main.findViewById(R.id.tv_index_location);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_index);
        TestHost.runUntil("the home page of " + area, () -> area.equals(title.getText().toString())
                && list.getAdapter().getItemCount() > 0
                && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 261);
    }

    /** Waits until the home list shows the text. */
    public static RecyclerView waitForRow(MainActivity main, String text) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_index);
        TestHost.runUntil("the home row " + text, () -> TestHost.texts(list).contains(text));
        return list;
    }

    /** Taps the area name on the home page and waits until its county grid is filled. */
    public static View openAreaPop(MainActivity main) {
        tap(main, R.id.rl_location);
        View pop = shadowOf(TestHost.app()).getLatestPopupWindow().getContentView();
        TestHost.runUntil("the counties", () -> pop.findViewById(R.id.rv_indexpop).getVisibility() == View.VISIBLE);
        return pop;
    }

    /** Waits until a shown dialog holds a view with the id, and returns that dialog's view. */
    public static View dialogWith(int id) {
        View[] found = new View[1];
        TestHost.runUntil("a dialog with " + TestHost.app().getResources().getResourceEntryName(id), () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog.getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until a shown dialog holds the text, and returns that dialog's view. */
    public static View dialogWithText(String text) {
        View[] found = new View[1];
        TestHost.runUntil("a dialog with " + text, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && TestHost.texts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog.getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Clicks the view with the given id under the root, as a tap does. */
    public static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        TestHost.tap(view);
    }

    public static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /** The first view of the class under the root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under the root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts that the last activity the app started is a call of the number (ACTION_CALL, CALL_PHONE is granted). */
    public static void assertCalled(String number) {
        Intent call = shadowOf(TestHost.app()).getNextStartedActivity();
        assertNotNull("nothing was started", call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }
}
