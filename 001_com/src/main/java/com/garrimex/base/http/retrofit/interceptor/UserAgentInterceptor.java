/*
 * Sets the User-Agent header on each request from HttpConsts.userAgent, which the launch sequence
 * fills in. While that value is empty it falls back to the registered IDataSource. If neither
 * source has a value, the request keeps whatever User-Agent it already had.
 */
package com.garrimex.base.http.retrofit.interceptor;

import android.text.TextUtils;

import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头加上客户端的 User-Agent。
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String userAgent = HttpConsts.userAgent;
        if (TextUtils.isEmpty(userAgent)) {
            IDataSource dataSource = GarrimexService.getService(IDataSource.class);
            userAgent = dataSource == null ? null : dataSource.getUserAgent();
        }
        Request request = chain.request();
        if (!TextUtils.isEmpty(userAgent)) {
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}
