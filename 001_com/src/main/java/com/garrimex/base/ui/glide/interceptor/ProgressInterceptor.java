/*
 * An OkHttp interceptor that reports download progress by wrapping each response body. The wrapper
 * passes the media type and length through unchanged. Its source counts the bytes as the consumer
 * reads them and calls the listener after every read, so progress moves only as fast as the body
 * is consumed.
 */
package com.garrimex.base.ui.glide.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 把响应体的下载进度报给 {@link DownloadProgressListener}。
 */
public class ProgressInterceptor implements Interceptor {

    public interface DownloadProgressListener {
        /**
         * bytesRead is the running total so far; contentLength is whatever the body reports, which
         * OkHttp gives as -1 when the length is unknown; done is true for the read that reaches
         * the end.
         */
        void update(long bytesRead, long contentLength, boolean done);
    }

    private final DownloadProgressListener listener;

    public ProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is swapped; the status and headers are copied unchanged by newBuilder.
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {

        private final ResponseBody body;
        private final DownloadProgressListener listener;
        /**
         * Built once and returned on every source() call, so all reads pass through one counter.
         */
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // A read of -1 marks the end and adds nothing. For a 100-byte body read as
                        // 60 then 40, the updates are (60, 100, false), (100, 100, false) and then
                        // (100, 100, true).
                        total += read != -1 ? read : 0;
                        if (listener != null) {
                            // Runs on the thread that reads the body, once per read call.
                            listener.update(total, body.contentLength(), read == -1);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
