/*
 * Holds Android image helpers that share no state. saveImages makes a blocking OkHttp request and
 * decodes the response stream with BitmapFactory. saveCurrentImage turns on the window's drawing
 * cache and creates an imageCache directory under a path read from shared settings. saveBitmap
 * lowers JPEG quality one step at a time until the data is at most 2048 KB, writes it to a file,
 * then reports through ScreenShotUtils.OnSaveBitmip.
 */
package com.belrivel.conveniencenet.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.belrivel.conveniencenet.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CacheImgUtils {
    private static final String TAG = "CacheImgUtils";
    private int img = 0;

    /**
     * 从网络获取图片
     * @param activity
     */
    public static void saveImages(List<String> list, Activity activity, final OnSaveBitmip onSaveBitmip){
        OkHttpClient okHttpClient = new OkHttpClient();
        String url = "http://XXXXXXXXX";
        try{
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = null;
            // execute() blocks the calling thread until the response arrives, and Android rejects
            // network calls on the main thread, so this must run on a worker thread.
            response = okHttpClient.newCall(request).execute();
            try {
                //得到图片的流
                InputStream inputStream =  response.body().byteStream();
                BitmapFactory.decodeStream(inputStream);
            } finally {
                // Closing the body in finally releases the connection even when decoding throws.
                response.body().close();
            }
        } catch (IOException e) {
            // An IOException from the request or the read is printed and the method returns
            // without calling the callback.
            e.printStackTrace();
        }
    }

    /**
     * 准备屏幕的绘图缓存和图片缓存目录
     * @param activity
     */
    private static void saveCurrentImage(Activity activity,Bitmap bitSrc){
        // The root view measures zero before layout, and Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height.
        int width  = activity.getWindow().getDecorView().getRootView().getWidth();
        int height = activity.getWindow().getDecorView().getRootView().getHeight();
        Bitmap tempBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        //decorView是window中的最顶层view，可以从window中获取到decorView
        View decorView = activity.getWindow().getDecorView().getRootView();
        //设置是否可以获取drawing cache
        decorView.setDrawingCacheEnabled(true);
        //如果绘图缓存无法，强制构建绘图缓存
        decorView.buildDrawingCache();
        // With no stored cachePath the default "/" gives the directory "//imageCache".
        String path = BaseApplication.spUtils.getString("cachePath","/");
        String filePath = path+"/imageCache";
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
        String imgPath = filePath+"/share.jpg";
    }

    private static void saveBitmap(Bitmap bitmap, String picPath, ScreenShotUtils.OnSaveBitmip onSaveBitmip)
            throws IOException {
        // The limit is in KB, because sizes below are byte counts divided by 1024.
        int limitedSize=2048;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int n = 80;

        {

            android.util.Log.d(TAG, "imgSize = " + baos.toByteArray().length / 1024);
        }

        // Integer division rounds down, so 2048.9 KB counts as 2048 and passes the limit.
        int size = baos.toByteArray().length / 1024;

        // 逐步降低质量，直到大小不超过限制
        while (size > limitedSize && n > 0) {

            // Without reset, each compress would append to the earlier output instead of replacing
            // it.
            baos.reset();
            // Quality drops 79, 78, and so on; at 0 the loop stops and that output is written even
            // if it is still over the limit.
            n--;
            bitmap.compress(Bitmap.CompressFormat.JPEG, n, baos);
            size = baos.toByteArray().length / 1024;
        }

        // An existing file at picPath is overwritten, and the stream is closed in finally even if
        // the write fails.
        FileOutputStream fos = new FileOutputStream(picPath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        // onSuccess runs only after the write completes; write errors propagate as IOException
        // instead.
        onSaveBitmip.onSuccess();
    }

    public interface OnSaveBitmip{
        void onSuccess();
        void onError(String msg);
    }

}
