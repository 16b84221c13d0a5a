/**
 * Stand-in for the maker's HTTP engine behind AsyGet/AsyPost (written from the app's callers):
 * on a background thread it sends the request object's public fields to @HttpServer + @HttpInlet
 * (a query for GET, a form for POST) with HttpURLConnection, so the JVM's http.proxyHost/proxyPort
 * apply; the JSON body goes to the parser, and the callbacks then run on the main thread.
 */
package com.zcx.helper.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

abstract class HttpTask<T> {

    private static final String TAG = "HttpTask";
    private static final int TIMEOUT = 15000;

    private final Object request;
    private final boolean post;
    private final AsyCallBack<T> back;

    HttpTask(Object request, boolean post, AsyCallBack<T> back) {
        this.request = request;
        this.post = post;
        this.back = back;
    }

    /** Runs the request's parser. */
    abstract T parse(JSONObject json) throws Exception;

    /** The request's TOAST as the parser left it. */
    abstract String toast();

    void start() {
        // Fields are read now, at execute time, since callers change them between calls.
        final String url = url();
        final String params = params();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                call(url, params);
            }
        }, "AsyHttp");
        thread.setDaemon(true);
        thread.start();
    }

    private void call(String url, String params) {
        T result = null;
        String toast;
        try {
            String body = send(url, params);
            result = parse(new JSONObject(body));
            toast = toast();
            if (result == null && (toast == null || toast.length() == 0)) {
                toast = "数据加载失败";
            }
        } catch (IOException e) {
            Log.e(TAG, url, e);
            toast = "网络连接失败，请检查网络";
        } catch (Exception e) {
            // Not a JSON object, or the parser threw.
            Log.e(TAG, url, e);
            toast = "数据解析失败";
        }
        deliver(result, toast);
    }

    private String send(String url, String params) throws IOException {
        if (url == null) {
            throw new IOException("no @HttpInlet on " + request.getClass().getName());
        }
        if (!post && params.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + params;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            if (post) {
                byte[] form = params.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void deliver(final T result, final String toast) {
        if (back == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result != null) {
                        back.onSuccess(toast, 0, result);
                    } else {
                        back.onFail(toast, 0);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "callback failed", e);
                }
                try {
                    back.onEnd(toast, 0);
                } catch (Exception e) {
                    Log.e(TAG, "onEnd failed", e);
                }
            }
        });
    }

    /** @HttpServer + @HttpInlet joined as written; an inlet starting with "http" is the whole URL. */
    private String url() {
        String inlet = null;
        String server = "";
        for (Class<?> c = request.getClass(); c != null; c = c.getSuperclass()) {
            HttpInlet i = c.getAnnotation(HttpInlet.class);
            if (inlet == null && i != null) {
                inlet = i.value();
            }
            HttpServer s = c.getAnnotation(HttpServer.class);
            if (server.length() == 0 && s != null) {
                server = s.value();
            }
        }
        if (inlet == null) {
            return null;
        }
        return inlet.startsWith("http") ? inlet : server + inlet;
    }

    /** The public instance fields that are set, URL-encoded as name=value&... */
    private String params() {
        StringBuilder sb = new StringBuilder();
        for (Field f : request.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                Object value = f.get(request);
                if (value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(f.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (Exception e) {
                Log.e(TAG, "field " + f.getName(), e);
            }
        }
        return sb.toString();
    }
}
