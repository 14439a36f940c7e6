/*
 * A Glide DataFetcher that downloads a URL with OkHttp and returns the response body as a stream.
 * Each loadData builds a client with a ProgressInterceptor, so the listener hears the byte counts
 * of this download. cleanup closes the stream loadData returned, and cancel stops a call that is
 * still running.
 */
package com.garrimex.base.ui.glide.fetcher;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.garrimex.base.ui.glide.interceptor.ProgressInterceptor;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通过 OkHttp 下载图片并报告进度的 Glide 数据源。
 */
public class ProgressDataFetcher implements DataFetcher<InputStream> {

    private final String url;
    private final ProgressInterceptor.DownloadProgressListener listener;
    /**
     * Volatile because cancel may run on another thread than loadData; cancel copies it to a local
     * so the null check and the call use the same value.
     */
    private volatile Call call;
    private InputStream stream;

    public ProgressDataFetcher(String url, ProgressInterceptor.DownloadProgressListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new ProgressInterceptor(listener))
                .build();
        call = client.newCall(new Request.Builder().url(url).build());
        Response response = call.execute();
        // A non-2xx response is closed and turned into an IOException that carries the status
        // code, so Glide sees a failed load.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response.code());
        }
        // Kept so that cleanup can close it when Glide has finished reading.
        stream = response.body().byteStream();
        return stream;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    @Override
    public String getId() {
        // The URL itself is the id Glide uses when building the cache key for this load.
        return url;
    }

    @Override
    public void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
