/*
 * Shared HTTP settings for the Retrofit and mtop clients, including mutable static common
 * parameters and a user agent that other code fills in before requests go out.
 */
package com.garrimex.base.http.consts;

import android.text.TextUtils;

import okhttp3.HttpUrl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求常量类
 *
 */
public class HttpConsts {

    public static final long TIMEOUT = 20000L;
    /**
     * 缓存时间(s)
     */
    public static final int CACHE_TIME = 60;

    /**
     * GET请求
     */
    public static final int HTTP_GET = 1;
    /**
     * POST请求
     */
    public static final int HTTP_POST = 2;

    /**
     * Marks int method parameters; with SOURCE retention nothing about it is kept or checked at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpMethod {
    }

    public static final String BASE_URL = "http://api.app.example";

    public static Map<String, String> staticCommonInfoMap = new HashMap<>();

    public static String userAgent = "";

    /**
     * 替代服务器地址（如 "http://127.0.0.1:8080"），取自系统属性 garrimex.server；
     * 非空时所有请求都发往该服务器（保留原路径），为空时按代码中的域名请求。
     */
    public static String getServer() {
        return System.getProperty("garrimex.server", "");
    }

    /**
     * 把 url 的协议、域名和端口换成替代服务器的；未设置替代服务器时原样返回。
     */
    public static HttpUrl route(HttpUrl url) {
        HttpUrl server = TextUtils.isEmpty(getServer()) ? null : HttpUrl.parse(getServer());
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }


}
