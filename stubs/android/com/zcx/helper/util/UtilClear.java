/**
 * Stand-in for the maker's clean-up helper (written from the app's callers): called from onDestroy
 * to drop an object's references; on the JVM the garbage collector frees them anyway, and clearing
 * fields of a screen that may still get callbacks would only risk NullPointerExceptions, so it does nothing.
 */
package com.zcx.helper.util;

public class UtilClear {

    public static void clear(Object object) {
    }
}
