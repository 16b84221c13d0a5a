/** Stand-in for com.android.support:multidex's MultiDex (the real install throws under Robolectric): the JVM has no dex files, so install does nothing. */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
