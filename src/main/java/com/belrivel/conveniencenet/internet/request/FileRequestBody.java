/*
 * Wraps an OkHttp RequestBody so that writing it reports progress. writeTo puts a CountingSink
 * under a buffer, and the wrapped body writes through it. Each write adds its byte count and calls
 * listener.onUpload with the total and the bytes so far. The content type and length pass through
 * unchanged. Only onUpload is called from this class.
 */
package com.belrivel.conveniencenet.internet.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带上传进度的请求体：包装另一个RequestBody，写出时把已写字节数报给监听
 *
 * @param <T> 上传内容的类型
 */

public class FileRequestBody<T> extends RequestBody {

    private final RequestBody requestBody;
    private final String tag;
    private final OnUploadListener listener;

    /**
     * @param requestBody 被包装的请求体
     * @param tag         本次上传的标记
     * @param listener    进度监听，可为null
     */
    public FileRequestBody(RequestBody requestBody, String tag, OnUploadListener listener) {
        this.requestBody = requestBody;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Because the buffer sits over the counting sink, progress arrives for each flushed chunk,
        // not for each small write by the wrapped body.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counter, so the final onUpload
        // reaches the full size. The sink is flushed, not closed, because closing would also close
        // OkHttp's sink.
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {

        private long current = 0;
        /**
         * A value of -1 means the total has not been read yet.
         */
        private long total = -1;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            if (total < 0) {
                // Read on the first write. If contentLength is -1 because the size is unknown, it
                // is fetched again on every write and reported as -1.
                total = contentLength();
            }
            // Counted only after the delegate write returns, so a write that throws reports no
            // progress. Example: writes of 8192 and 1808 bytes for a 10000-byte body report
            // (10000, 8192) and then (10000, 10000).
            current += byteCount;
            // The listener may be null, in which case counting still happens but nothing is
            // reported.
            if (listener != null) {
                listener.onUpload(total, current);
            }
        }
    }

    public interface OnUploadListener {
        void onSuccess(String json);

        void onUpload(long total, long current);

        void onError(String msg);
    }
}
