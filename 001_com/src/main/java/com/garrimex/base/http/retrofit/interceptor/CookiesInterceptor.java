/*
 * Adds the Cookie header from the registered IDataSource to every request that passes through this
 * OkHttp interceptor. If no data source is registered, or its cookie is null or empty, the request
 * goes on unchanged.
 */
package com.garrimex.base.http.retrofit.interceptor;

import android.text.TextUtils;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头加上登录态的 Cookie。
 */
public class CookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        String cookie = dataSource == null ? null : dataSource.getCookie();
        Request request = chain.request();
        if (!TextUtils.isEmpty(cookie)) {
            // header replaces any Cookie header already on the request instead of adding a second
            // one.
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
