/**
 * Stand-in for the maker's image loader (written from the app's callers): downloads the picture
 * off the main thread with HttpURLConnection, decodes it with BitmapFactory and shows it if the
 * view still carries that url under the tag id; shows the error picture when loading fails.
 */
package com.zcx.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();

    private final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GlideLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private int tagId;
    private int errorResId;

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    /** tagId: the view tag key that holds the url being loaded; errorResId: shown on failure. */
    public void init(int tagId, int errorResId) {
        this.tagId = tagId;
        this.errorResId = errorResId;
    }

    public void get(Context context, final String url, final ImageView view, ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        if (tagId != 0) {
            view.setTag(tagId, url);
        }
        if (url == null || url.length() == 0) {
            showError(view);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tagId != 0 && !url.equals(view.getTag(tagId))) {
                            return; // the view was reused for another url
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else {
                            showError(view);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w("GlideLoader", url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void showError(ImageView view) {
        if (errorResId != 0) {
            view.setImageResource(errorResId);
        }
    }
}
