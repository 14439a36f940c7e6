/*
 * Makes requests cache-only while NetUtils reports no network, so OkHttp answers from its cache
 * instead of failing to connect. When a network is available the request passes through untouched.
 */
package com.garrimex.base.http.retrofit.interceptor;

import com.garrimex.base.utils.NetUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 无网络时只读缓存：缓存过期不超过 cacheTime 秒的响应仍可使用。
 */
public class LocalCacheInterceptor implements Interceptor {

    private final CacheControl cacheControl;

    /**
     * @param cacheControl 无网络时使用的缓存策略，null 时按 cacheTime 生成
     */
    public LocalCacheInterceptor(int cacheTime, CacheControl cacheControl) {
        // Example: with cacheTime 3600, a cached response is still accepted up to one hour after
        // it expired. If nothing usable is cached, onlyIfCached makes OkHttp return a 504 response
        // instead of going to the network.
        this.cacheControl = cacheControl != null ? cacheControl : new CacheControl.Builder()
                .onlyIfCached()
                .maxStale(cacheTime, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetUtils.isNetworkAvailable()) {
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        return chain.proceed(request);
    }
}
