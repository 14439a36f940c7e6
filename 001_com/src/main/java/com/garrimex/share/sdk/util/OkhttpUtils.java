/*
 * Holds one shared OkHttp client with a 5-second read timeout, through which each request URL is
 * passed to HttpConsts.route before it is sent. loadData builds a GET request for the URL and runs
 * it asynchronously, so the callback runs on OkHttp's background thread.
 */
package com.garrimex.share.sdk.util;

import com.garrimex.base.http.consts.HttpConsts;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkhttpUtils {

    public static final OkHttpClient client;

    static {
         client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS)
                 // 发往替代服务器（若已设置）
                 .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(HttpConsts.route(chain.request().url())).build()))
                 .build();
    }

    private static Request getRequestFromUrl(String url) {
        // Request.Builder.url throws IllegalArgumentException for a string OkHttp cannot parse as
        // an HTTP or HTTPS URL.
        Request request = new Request.Builder().url(url).build();
        return request;
    }


    public static void loadData(String url, Callback callback) {
        Request request = getRequestFromUrl(url);
        Call call = client.newCall(request);
        // Returns immediately; failure and response both arrive through the callback.
        call.enqueue(callback);
    }
}
