/*
 * Utility methods that shrink, rotate and save images for upload, and that download images into a
 * local cache folder. For local files, the public batch method runs one task per file on a fixed
 * six-thread pool and polls until every task is done. Each task tries native compression and falls
 * back to Java decoding, sampling, EXIF rotation and JPEG saving. For remote images, one
 * background task downloads each image, saves it through the size-limited JPEG writer and reports
 * the result through the callback interface. Both paths build output names from a cache directory
 * read from shared preferences.
 */
package com.belrivel.conveniencenet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.belrivel.conveniencenet.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.bither.util.NativeUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    
    /**
     * Static and replaced on every batch call; the method's synchronized modifier keeps two
     * batches from sharing or swapping the pool midway.
     */
    private static ThreadPoolExecutor executor ;

    /**
     * Blocks the caller until all files are written. The returned paths are in input order, but a
     * path is listed even if its task produced no file. An empty list returns an empty result
     * after one 500 ms poll, and an interrupt returns null.
     */
    public static synchronized List<String> compressBitmap(List<String> list,final int reqHeight, final int reqWidth) throws IOException {
        // The pool runs 6 tasks and queues the rest without limit.
        executor = new ThreadPoolExecutor(6,6, 500, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
        int size = list.size();
        List<String> outPaths = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            final String imagePath = list.get(i);
            imagePath.split(",");
            Log.d(TAG, "imagePath = " + imagePath);
            String extensionName = getExtensionName(imagePath);
            Log.d(TAG, "------------>" + extensionName);
            String cachePath = BaseApplication.spUtils.getString("cachePath", "/");
            cachePath = cachePath+"/imageCache";
            File file = new File(cachePath);
            if (!file.exists()){
                file.mkdirs();
            }
            // Names are built from the index, such as image0.jpg and image1.png, so each batch
            // writes over the files of the previous one.
            cachePath = cachePath+"/image"+i+"."+extensionName;
            outPaths.add(cachePath);
            executor.execute(new UploadCompressRunnable(imagePath,cachePath,reqHeight,reqWidth));
        }
        
        try {
            while (true){
                Thread.sleep(500);
                long completedTaskCount = executor.getCompletedTaskCount();
                Log.d(TAG, "completedTaskCount = " + completedTaskCount);
                // Completes only when the count equals the number of submitted tasks, which is why
                // one pool is created per call.
                if (completedTaskCount == size){
                    executor.shutdown();
                    break;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            executor.shutdown();
            outPaths = null;
        }
        return outPaths;
    }

    /**
     * Returns at once. Shutting the single-thread service down after submitting still lets the
     * queued task run, and both callbacks fire on that background thread.
     */
    public static void compressBitmapForInternet(List<String> list, OnSaveBitmip onSaveBitmip) {
        ExecutorService service = Executors.newSingleThreadExecutor();
        List<String> outPaths = new ArrayList<>();
        Log.d(TAG, list.toString());
        CompressRunnable runnable = new CompressRunnable(list, onSaveBitmip);
        service.execute(runnable);
        service.shutdown();
    }

    /**
     * Maps only the three plain rotation tags to degrees. Normal, flipped or missing orientation,
     * and an unreadable file, all give 0.
     */
    private static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    Log.d(TAG, "--> 90度");
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    Log.d(TAG, "--> 180度");
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    Log.d(TAG, "--> 270度");
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * A null bitmap is passed through without being rotated.
     */
    private static Bitmap rotateBitmap(Bitmap resource, int degress) {
        if (resource != null) {
            resource = createBitmap(resource, degress);
        }
        return resource;
    }

    private static Bitmap createBitmap(Bitmap resource, int degress) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        // With 90 or 270 the new bitmap has width and height swapped, and filtering is on for
        // smooth resampling.
        matrix.postRotate(degress);
        try {
            // On OutOfMemoryError this requests a GC and retries once.
            returnBm = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            //内存不足时回收后重试
            System.gc();
            System.runFinalization();
            returnBm = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
        }
        return returnBm;
    }

    /**
     * Returns the text after the last dot, for example "png" for "a/b.png". A name with no dot, or
     * one ending in a dot, is returned whole, so "photo" gives "photo". Null or empty input comes
     * back unchanged.
     */
    private static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    //压缩到1M以内
    public static void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        Log.d(TAG, "--> outPath = " + filePath);

        // Starts at JPEG quality 80 and steps down by 10 (80, 70, …, 0) while the output is over
        // 1024 KB. The step below 0 leaves the loop, so quality 0 is the lowest tried.
        int scale = 80;
        int maxSize = 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);

        // Integer division rounds down to whole kilobytes.
        int imgSize = baos.toByteArray().length / 1024;

        Log.d(TAG, "imgSize = " + imgSize);

        while ((baos.toByteArray().length / 1024) > maxSize) {
            Log.d(TAG, "--> scale = " + scale + ",outputStream = " + baos.toByteArray().length / 1024 + ",maxSize = " + maxSize);
            scale -= 10;
            if (scale < 0) {
                break;
            }
            // The buffer must be cleared before recompressing, or the new bytes would be appended
            // to the old ones.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);
        }

        Log.d("fileName", filePath);
        // The target directory must already exist; callers create it before passing the path.
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    //以100质量保存，不限制大小
    private static void saveBitmap2(Bitmap bitmap, String filePath) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int imgSize = baos.toByteArray().length / 1024;
        Log.d(TAG, "imgSize = " + imgSize);
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Java fallback: it reads the size, decodes a sampled-down bitmap, applies the EXIF rotation
     * from the source file, then writes through saveBitmap with its 1 MB limit.
     */
    private static void compressBitmap(String imagePath, int reqHeight, int reqWidth, String outPath) throws IOException {

        int scale = 80;
        int maxSize = 300;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int simpleSize = getSimpleSize(outHeight, outWidth, reqHeight, reqWidth);
        //按采样率解码图片
        options.inSampleSize = simpleSize;
        Log.i("img", "simpleSize:" + simpleSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        Log.i("img", imagePath+"----"+options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Log.i("img",scale+"----");
        bitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);

        while ((baos.toByteArray().length / 1024) > maxSize) {
            scale -= 10;
            if (scale < 0) {
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);
            baos.reset();
        }

        int degree = readPictureDegree(imagePath);

        // The original file's EXIF tag is used because the decoded bitmap carries no orientation.
        bitmap = rotateBitmap(bitmap, degree);

        saveBitmap(bitmap, outPath);

        // The rotated bitmap is recycled only after it has been written to disk.
        bitmap.recycle();

    }

    /**
     * Returns a power of two. Example: a 4000 by 3000 source (height by width) with a request of
     * 800 by 600 halves to 2000 by 1500. The loop goes 1 to 2 (2000≥800, 1500≥600) and then 2 to 4
     * (1000≥800, 750≥600). It stops at 4 because 500<800, so the image decodes at 1000 by 750. If
     * the source already fits, the result is 1.
     */
    private static int getSimpleSize(int outHeight, int outWidth, int reqHeight, int reqWidth) {
        Log.d("img", "outHeight = " + outHeight + ",outWidth = " + outWidth + ",reqHeight = " + reqHeight + ",reqWidth = " + reqWidth);
        int inSampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {

            // Half of the original height and width
            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Downloads the list one item at a time on the caller's executor thread.
     */
    private static class CompressRunnable implements Runnable {

        private List<String> list;
        private OnSaveBitmip onSaveBitmip;

        public CompressRunnable(List<String> list, OnSaveBitmip onSaveBitmip) {
            this.list = list;
            this.onSaveBitmip = onSaveBitmip;
        }

        @Override
        public void run() {
            List<String> outPath = new ArrayList<>();
            try {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    String url;
                    // Entries without an http prefix are treated as paths on the app server and
                    // prefixed with its base address.
                    if (list.get(i).startsWith("http")) {
                        url = list.get(i);
                    } else {
                        url = "http://www.app-server.example/" + list.get(i);
                    }
                    String extensionName = getExtensionName(url);
                    Log.d(TAG, "extensionName = " + extensionName);
                    String cachePath = BaseApplication.spUtils.getString("cachePath", "/");
                    cachePath = cachePath+"/imageCache";
                    File file = new File(cachePath);
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    // Absolute URLs are named by index with a fixed .jpg suffix. Server-relative
                    // entries get a timestamp name with their own extension, so two in the same
                    // millisecond would share a name.
                    if (list.get(i).startsWith("http")) {
                        cachePath  =  cachePath+"/image"+i+".jpg";
                    } else {
                        cachePath = cachePath+"/img"+String.valueOf(System.currentTimeMillis())+"."+extensionName;
                    }
                    Log.d(TAG, "cachePath = " + cachePath);
                    OkHttpClient okHttpClient = new OkHttpClient();

                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS);

                    okHttpClient = builder.build();

                    Log.d("url = " + url);

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Response response = okHttpClient.newCall(request).execute();

                    try {
                        if (response.isSuccessful()) {
                            InputStream inputStream = response.body().byteStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if (bitmap != null) {
                                // The path is recorded before the save, so it is listed even if
                                // writing the file then throws.
                                outPath.add(cachePath);
                                saveBitmap(bitmap, cachePath);
                                bitmap.recycle();
                            }
                        } else {
                            // A failed HTTP status reports an error but the loop goes on with the
                            // next item.
                            onSaveBitmip.onError("图片下载失败");
                        }
                    } finally {
                        // Closing the response releases the connection whether or not decoding
                        // succeeded.
                        response.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                onSaveBitmip.onError("图片获取失败");
            } finally {
                // Runs in every case, even after onError, and passes the paths gathered so far.
                onSaveBitmip.onSuccess("成功", outPath);
            }
        }
    }

    /**
     * Native compression runs first. The Java fallback runs only when the native class fails to
     * link or initialise. Other errors are not caught here, and fallback IOExceptions are only printed.
     */
    private static class UploadCompressRunnable implements Runnable {

        private String imagePath;
        private String cachePath;
        private int reqHeight;
        private int reqWidth;

        public UploadCompressRunnable(String imagePath, String cachePath, int reqHeight, int reqWidth) {
            this.imagePath = imagePath;
            this.cachePath = cachePath;
            this.reqHeight = reqHeight;
            this.reqWidth = reqWidth;
        }

        @Override
        public void run() {
            try {
                // Writes straight to cachePath. The request sizes are used only by the fallback.
                NativeUtil.compressBitmap(imagePath, cachePath);
            } catch (LinkageError e){
                e.printStackTrace();
                try {
                    compressBitmap(imagePath,reqHeight,reqWidth,cachePath);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * onError may be called several times per batch, and onSuccess is always called last by the
     * download task.
     */
    public interface OnSaveBitmip {
        void onSuccess(String result, List<String> outPutPath);

        void onError(String result);
    }
}
