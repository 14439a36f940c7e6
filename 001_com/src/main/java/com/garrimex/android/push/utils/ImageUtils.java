/*
 * Downloads a push image over HTTP and hands the decoded Bitmap to a callback on the main thread.
 * A shared client with connect and read timeouts from HttpConsts runs the request asynchronously.
 * The response is decoded on the client's callback thread and posted through a main-looper
 * handler. Invalid URLs, failed requests, non-success responses and undecodable bodies are logged
 * and end without calling back.
 */
package com.garrimex.android.push.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.garrimex.android.push.inter.RequestImageInterface;
import com.garrimex.base.http.consts.HttpConsts;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: 推送图片下载
 */
public class ImageUtils {

    /**
     * One client serves every download, so connections and threads are shared, and both timeouts
     * are in milliseconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(HttpConsts.TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(HttpConsts.TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Moves callback delivery from the network thread to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 异步下载推送图片，解码成功后在主线程回调；地址无效、请求失败或无法解码时不回调
     *
     * @param url              图片地址
     * @param requestInterface 回调
     */
    public static void requestPushImage(String url, final RequestImageInterface requestInterface) {
        // HttpUrl.parse returns null for a malformed or non-http(s) string, which ends here with
        // no request sent.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            LogUtils.e("push image url invalid:" + url);
            return;
        }
        //请求发往替代服务器（如已设置）
        Request request = new Request.Builder().url(HttpConsts.route(httpUrl)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged, and the caller is never told.
                LogUtils.e("push image request fail:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        LogUtils.e("push image response code:" + response.code());
                        return;
                    }
                    // The whole body is read into memory before decoding.
                    byte[] bytes = response.body().bytes();
                    // decodeByteArray returns null for data it cannot decode, which is handled
                    // below.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        LogUtils.e("push image decode fail");
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestInterface.doPostImageResult(bitmap);
                        }
                    });
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // returns.
                    response.close();
                }
            }
        });
    }
}
