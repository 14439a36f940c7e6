/*
 * Adds a Cache-Control header to network responses that arrive without one, so OkHttp's cache can
 * store and reuse them. A response that already has Cache-Control keeps the server's policy
 * untouched.
 */
package com.garrimex.base.http.retrofit.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 服务端未给出缓存策略的响应缓存 cacheTime 秒。
 */
public class NetworkCacheInterceptor implements Interceptor {

    private final CacheControl cacheControl;

    /**
     * @param cacheControl 写入响应的缓存策略，null 时按 cacheTime 生成
     */
    public NetworkCacheInterceptor(int cacheTime, CacheControl cacheControl) {
        // Example: cacheTime 60 produces max-age=60, so a stored response counts as fresh for one
        // minute.
        this.cacheControl = cacheControl != null ? cacheControl : new CacheControl.Builder()
                .maxAge(cacheTime, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.header("Cache-Control") != null) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl.toString())
                .build();
    }
}
