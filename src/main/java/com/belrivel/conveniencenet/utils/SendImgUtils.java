/*
 * Uploads form data and images taken by reflection from any entity object. upload reads the
 * entity's non-null String fields into form parameters and takes image paths from a field named
 * image or from a List field. It then queues an UploadRunnable on one shared single-thread
 * executor, so uploads run one at a time in the order they were submitted. The runnable compresses
 * the images with BitmapUtils, turns the returned paths into an ordered file map with getFiles,
 * and uploadByOkHttp posts a multipart form synchronously. Progress, result and errors reach
 * OnUploadListener from that worker thread.
 */
package com.belrivel.conveniencenet.utils;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.internet.request.FileRequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用于上传数据和图片的工具类
 */

public class SendImgUtils {
    private static final String TAG = "SendImgUtils";

    /**
     * One worker thread for all calls: uploads queue up and never run in parallel.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private static void uploadByOkHttp(String url, Map<String, String> stringMap, Map<String, File> fileMap, final OnUploadListener onUploadListener) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS).build();

        MultipartBody.Builder builder = new MultipartBody.Builder("AbB03x").setType(MultipartBody.FORM);//FORM数据
        //将string和file都添加到body里面
        int num = -1;
        for (Map.Entry<String,String> entry:stringMap.entrySet()){
            Log.d("String:"+entry.toString());
            builder.addFormDataPart(entry.getKey(),entry.getValue());
            if (entry.getKey().equals("num")){
                // upload only ever puts the image-list size or 0 here, so the value parses as an
                // int.
                num =Integer.parseInt(entry.getValue());
            }
        }
        if (fileMap.size()>0){
            if (fileMap.size()==1){
                for (Map.Entry<String,File> entry:fileMap.entrySet()){
                    Log.d("file:"+entry.toString());
                    // With one file and no num entry, every '1' is removed from the key, so image1
                    // is sent as image; when num is present the key stays image1.
                    builder.addFormDataPart(num==-1?entry.getKey().replace("1",""):entry.getKey(),entry.getValue().getName(), RequestBody.create(MediaType.parse("application/octet-stream"),entry.getValue()));
                }
            } else {
                for (Map.Entry<String,File> entry:fileMap.entrySet()){
                    Log.d("file:"+entry.toString());
                    builder.addFormDataPart(entry.getKey(),entry.getValue().getName(), RequestBody.create(MediaType.parse("application/octet-stream"),entry.getValue()));
                }
            }
        }
        //用带进度监听的body包装请求体
        RequestBody requestBody = builder.build();

        Log.d(TAG, "requestBody = " + requestBody.contentType().toString());
        // The wrapper reports bytes as they are written; only its progress callback is forwarded,
        // because the outcome is taken from the HTTP response below.
        FileRequestBody<Object> body = new FileRequestBody<Object>(requestBody, "", new FileRequestBody.OnUploadListener() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onUpload(long total, long current) {
                // Computed in double and then truncated, e.g. 1,536 of 4,096 bytes gives 37.
                onUploadListener.onUpload((int) ((double)current/total*100));
            }

            @Override
            public void onError(String msg) {

            }
        });

        Log.d(builder.toString());
        Request request = new Request.Builder().url(url).post(body).build();

        try {
            // Blocks this worker thread until a response arrives or the 30-second connect or read
            // timeout raises SocketTimeoutException.
            Response response = okHttpClient.newCall(request).execute();
            //响应体只能读取一次
            String responseJson = response.body().string();
            if (response.isSuccessful()){
                if (onUploadListener!=null){
                    Log.d("SendImgUtils","response = "+responseJson);
                    onUploadListener.onSuccess(responseJson);
                    // The sent files are deleted only after the listener has received the response
                    // text.
                    for (Map.Entry<String,File> entry:fileMap.entrySet()){
                        entry.getValue().delete();
                    }
                }
            } else {
                //上传失败也删除上传的图片文件
                Log.d("SendImgUtils",response.message());
                onUploadListener.onError("上传失败，请检查网络");
                for (Map.Entry<String,File> entry:fileMap.entrySet()){
                    entry.getValue().delete();
                }
            }
        } catch (SocketTimeoutException e){

            e.printStackTrace();
            // On an exception only the map is emptied; the files stay on disk.
            fileMap.clear();
            System.gc();
            onUploadListener.onError("上传失败，请检查网络");
        } catch (IOException e) {
            e.printStackTrace();

            fileMap.clear();
            System.gc();
            onUploadListener.onError("上传失败，请重试");
        }


    }

    /**
     * 提供便捷的上传数据的方式
     * @param url 请求路径
     * @param entity 请求的实体类
     * @param onUploadListener 上传回调
     * @param <T> 泛型实体类，可以是任何的实体类。
     */
    public static <T> void upload(final String url, final T entity, final OnUploadListener onUploadListener) {
            // Runs on the caller's thread: only the fields are read here, and compression and
            // sending happen later on the executor.
            try {
                StringBuffer sb = new StringBuffer();
                //将解析数据拼接在url后面进行打印输出
                sb.append(url+"?");
                Log.d("SendImgUtils" + entity.getClass().getSimpleName() + ":" + entity.toString());

                //反射获取这个实体类的全部属性
                Class<?> aClass = entity.getClass();
                // getDeclaredFields returns only fields declared on the entity's own class, not
                // inherited ones.
                Field[] fields = aClass.getDeclaredFields();

                //定义传递多个参数的容器。
                Map<String, String> stringMap = new HashMap<>();
                Map<String, File> fileMap = new LinkedHashMap<>();
                List<String> filePath = new ArrayList<>();
                int length = fields.length;
                Log.d("sendImgUtils","-->upload,length = "+length);
                for (Field field : fields) {
                    //对全部属性设置访问，这样才能获取值到
                    field.setAccessible(true);

                    String name = field.getName();

                    Class<?> type = field.getType();

                    //对$change和valid_time属性强制过滤
                    if (!name.equals("valid_time") && !name.equals("$change")) {
                        //只对String类型的属性处理
                        if (String.class.getName().equals(type.getName())) {
                            //get到属性的值
                            Object str = field.get(entity);
                            // Null String fields are skipped, so they are not sent as parameters
                            // at all.
                            if (str != null) {
                               // A String field named image holds one path; it goes into filePath
                               // instead of the form map and becomes a file part later.
                               if (name.equals("image")) {
                                    //进行map添加是在全部获取完实体类的属性以后
                                    filePath.add(str.toString());
                                    sb.append(name + "=" + str.toString() + "&");
                                    continue;
                                } else {
                                    stringMap.put(name, str.toString());
                                    sb.append(name + "=" + str.toString() + "&");
                                    Log.d("sendImgUtils" + ":name = " + name + ",value = " + str.toString());
                                }

                            }
                        }
                        // This check runs for every field; a non-null List field replaces filePath
                        // with that list object, so a path collected earlier from an image field
                        // is not kept.
                        if (List.class.getName().equals(type.getName())){
                            Object o = field.get(entity);
                            if (o!=null){
                                filePath = (List<String>) o;
                                Log.d("sendImgUtils"+":name = "+name+",filePath = "+o.toString());
                                if (filePath.size()>0){
                                    stringMap.put("num",String.valueOf(filePath.size()));
                                }
                            }else {
                                // A null List field sends num=0, while an empty non-null list
                                // sends no num entry.
                                stringMap.put("num","0");
                            }
                        }
                    }
                    Log.d("sendImageUtils"+ ":name = " + name);

                }
                //图片压缩和上传在后台线程中执行
                singleThreadExecutor.execute(new UploadRunnable(url, stringMap, filePath, onUploadListener));
                Log.d(TAG,sb.toString());


            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // Reflection errors are reported on the caller's thread, unlike upload errors,
                // which arrive on the worker thread.
                onUploadListener.onError("上传失败，请重试");
            }
    }

    /**
     * 将图片路径转换为上传用的文件map
     *
     * @param filePath 图片路径列表
     * @return map
     */
    private static Map<String, File> getFiles(List<String> filePath) throws IOException {
        // Stays null when the list is null; otherwise the map keeps list order.
        Map<String, File> fileMap = null;
        if (filePath != null) {
            fileMap = new LinkedHashMap<>();
            for (int i = 0; i < filePath.size(); i++) {
                File file;
                // An entry may carry a comma; only the part before the first comma is the path,
                // e.g. "/x/a.jpg,thumb" gives /x/a.jpg.
                String[] split = filePath.get(i).split(",");
                if (split.length>1){
                    Log.d("SendImgUtils --> split.length > 1");
                    file = new File(split[0]);
                } else {
                    Log.d("SendImgUtils --> split.length 不大于1");
                    file = new File(filePath.get(i));
                }
                // A missing file throws FileNotFoundException, which is an IOException, so the
                // runnable reports an error before anything is sent.
                FileInputStream fileInputStream = new FileInputStream(file);
                int size = fileInputStream.available();
                fileInputStream.close();
                Log.d("SendImgUtils","文件大小："+size);
                // Keys follow list position as image1, image2 and so on; only a list with a single
                // comma-bearing entry is keyed as plain image.
                if (filePath.size()==1&&split.length>1){
                    fileMap.put("image",file);
                }else {
                    fileMap.put("image" + String.valueOf(i + 1), file);
                }
            }
        }
        return fileMap;
    }

    public interface OnUploadListener{
        void onUpload(int per);
        void onSuccess(String result);
        void onError(String message);
    }
    /**
     * Carries one upload's inputs so the compression, file lookup and sending can all run later on
     * the executor thread.
     */
    private static class UploadRunnable implements Runnable{

        private String url;
        private Map<String,String> stringMap;
        private List<String> filePath;
        private Map<String,File> fileMap;
        private OnUploadListener onUploadListener;

        public UploadRunnable(String url, Map<String, String> stringMap, List<String> filePath, OnUploadListener onUploadListener) {
            this.url = url;
            this.stringMap = stringMap;
            this.filePath = filePath;
            this.onUploadListener = onUploadListener;
        }

        @Override
        public void run() {
            try {
                // Screen height and width default to 1 when not stored; the paths BitmapUtils
                // returns, not the original ones, are the ones uploaded.
                List<String> s = BitmapUtils.compressBitmap(filePath, BaseApplication.spUtils.getInt("screenHeight",1), BaseApplication.spUtils.getInt("screenWidth",1));
                fileMap = getFiles(s);
                uploadByOkHttp(url, stringMap, fileMap, onUploadListener);
            } catch (IOException e) {
                e.printStackTrace();
                onUploadListener.onError("上传失败，请重试");
            }

        }
    }
}
