package com.garrimex.base.http.consts;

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

    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpMethod {
    }

    public static final String BASE_URL = "http://api.app.example";

    public static Map<String, String> staticCommonInfoMap = new HashMap<>();

    public static String userAgent = "";


}
