/** Stand-in for the maker's picture-selector file helper (written from the app's callers): names a new jpg file for the camera to write to. */
package com.module.selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** A new jpg file in the public Pictures folder, or in the cache folder if that is not there. */
    public static File createTmpFile(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "multi_image_" + System.currentTimeMillis() + ".jpg");
    }
}
