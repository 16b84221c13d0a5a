/*
 * Captures the activity's root view from its drawing cache, JPEG-compresses it in memory, and
 * writes it to imageCache/share.jpg under a directory read from shared preferences. Quality starts
 * at 80 and drops one step at a time until the image fits a size cap. The OnSaveBitmip callback
 * gets onSuccess once the file is written, or onError if an IOException occurs.
 */
package com.belrivel.conveniencenet.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.belrivel.conveniencenet.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {
    private static final String TAG = "ScreenShotUtils";
    /**
     * 对当前界面进行截图,然后压缩保存
     * @param activity 要截图的activity
     */
    public static void saveCurrentImage(Activity activity, OnSaveBitmip onSaveBitmip) {

        //获取当前屏幕的大小
        try {
            int width = activity.getWindow().getDecorView().getRootView().getWidth();
            int height = activity.getWindow().getDecorView().getRootView().getHeight();
            //生成相同大小的图片
            Bitmap temBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //找到当前页面的根布局
            View view =  activity.getWindow().getDecorView().getRootView();
            //设置缓存
            view.setDrawingCacheEnabled(true);
            // The cache must be enabled and built before getDrawingCache so the returned bitmap
            // holds the view's current rendering.
            view.buildDrawingCache();
            //从缓存中获取当前屏幕的图片
            temBitmap = view.getDrawingCache();
            //输出到缓存目录
            String cachePath = BaseApplication.spUtils.getString("cachePath","/");
            cachePath+="/imageCache";
            File file = new File(cachePath);
            if (!file.exists()){
                file.mkdirs();
            }
            // With a stored path of "/data/app", the target becomes
            // "/data/app/imageCache/share.jpg".
            cachePath+="/share.jpg";
            saveBitmap(temBitmap, cachePath, onSaveBitmip);
        } catch (IOException e) {
            e.printStackTrace();
            onSaveBitmip.onError("分享失败，请重试");
        }

    }

    /**
     * 压缩图片,然后写入文件
     * @param bitmap bitmap图片
     * @param outPath 输出路径
     * @param onSaveBitmip 保存回调
     * @throws IOException
     */
    private static void saveBitmap(Bitmap bitmap, String outPath, final OnSaveBitmip onSaveBitmip) throws IOException {
        //文件大小的最大值，单位K
        final int imgSizeMax = 1024*2;
        //压缩质量的初始值
        int imgSizeQuality = 80;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, imgSizeQuality, out);

        //图片的大小
        int imgSize = out.toByteArray().length/1024;
        android.util.Log.d(TAG, "imgSize = " + imgSize);

        //逐步降低质量直到不超过最大值
        while(imgSize>imgSizeMax && imgSizeQuality>0){
            out.reset();
            imgSizeQuality-=1;
            bitmap.compress(Bitmap.CompressFormat.JPEG, imgSizeQuality, out);
            imgSize = out.toByteArray().length/1024;
        }

        // The finally block closes the stream even if the write fails. The IOException then
        // reaches saveCurrentImage's catch, which reports onError.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(out.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }

        onSaveBitmip.onSuccess();
    }

    /**
     * Both callbacks run on the thread that called saveCurrentImage.
     */
    public interface OnSaveBitmip{
        void onSuccess();
        void onError(String err);
    }
}
