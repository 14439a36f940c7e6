/*
 * Sends one-off GET or POST requests through a string-returning Retrofit service and reports the
 * outcome to a DefaultHttpCallback on the main thread. callForJsonData and callForStringData pick
 * the service method from the HTTP method and from whether params exist. The JSON path then reads
 * the callback's generic type argument and lets handleDataStringAndWrapCallback parse the body
 * with fastjson. The string path hands the raw body to wrapCallback.
 */
package com.garrimex.base.http.retrofit.defaultimp;

import com.alibaba.fastjson.JSON;
import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.http.retrofit.RetrofitClient;
import com.garrimex.base.http.retrofit.converter.StringConverterFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  默认网络请求管理类，可利用此类进行一次网络请求
 *
 */
public class DefaultHttpManager {

    /**
     * Built once in the constructor with the string converter and the base URL, so every call
     * returns Call<String>.
     */
    private DefaultHttpService httpService;

    private DefaultHttpManager() {
        httpService = RetrofitClient.getInstance().getHttpService(DefaultHttpService.class, HttpConsts.BASE_URL, StringConverterFactory.create(), null);
    }

    private static class SingletonHolder {
        public static final DefaultHttpManager INSTANCE = new DefaultHttpManager();
    }

    public static DefaultHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 需要json结构库进行解析,如fastjson.
     *
     * @param method   @see google[HttpConsts.HTTP_GET,HttpConsts.HTTP_POST]
     * @param api      @see google[HttpService]
     * @param params   请求参数
     * @param callback 由程序员自己处理callback类型.
     * @param <T>      由程序员自己处理返回的结构，类型为int,float等基本类型时无法解析，应使用Valueobject
     */
    public <T> void callForJsonData(@HttpConsts.HttpMethod int method, String api, Map<String,String> params,
                                    DefaultHttpCallback<T> callback) {
        Call<String> call = null;
        // Any method value other than HTTP_GET falls through to POST; a null params map selects
        // the overloads without query or form fields.
        if (params == null) {
            switch (method) {
                case HttpConsts.HTTP_GET:
                    call = httpService.commonGetApi(api);
                    break;
                case HttpConsts.HTTP_POST:
                default:
                    call = httpService.commonPostApi(api);
                    break;
            }
        } else {
            switch (method) {
                case HttpConsts.HTTP_GET:
                    call = httpService.commonGetApi(api,params);
                    break;
                case HttpConsts.HTTP_POST:
                default:
                    call = httpService.commonPostApi(api,params);
                    break;
            }
        }
        // The callback must be an instance of a class whose first directly implemented interface
        // is parameterized with a concrete class, such as an anonymous new
        // DefaultHttpCallback<User>() {}, which makes bean User.class. Otherwise the index or
        // these casts throw before the call is enqueued.
        Type type = callback.getClass().getGenericInterfaces()[0];
        Type parameterizedClass = ((ParameterizedType) type).getActualTypeArguments()[0];
        Class bean = (Class) parameterizedClass;
        handleDataStringAndWrapCallback(call, callback,bean );

    }

    /**
     * 数据以字符串的形式返回
     *
     * @param method   @see google[HttpConsts.HTTP_GET,HttpConsts.HTTP_POST]
     * @param api      @see google[HttpService]
     * @param params   请求参数
     * @param callback 由程序员自己处理callback类型.
     */
    public void callForStringData(@HttpConsts.HttpMethod int method, String api, Map<String,String> params,
                                  DefaultHttpCallback<String> callback) {
        Call<String> call = null;
        if (params == null) {
            switch (method) {
                case HttpConsts.HTTP_GET:
                    call = httpService.commonGetApi(api);
                    break;
                case HttpConsts.HTTP_POST:
                default:
                    call = httpService.commonPostApi(api);
                    break;
            }
        } else {
            switch (method) {
                case HttpConsts.HTTP_GET:
                    call = httpService.commonGetApi(api,params);
                    break;
                case HttpConsts.HTTP_POST:
                default:
                    call = httpService.commonPostApi(api,params);
                    break;
            }
        }
        wrapCallback(call, callback);
    }

    /**
     * 回调内实现字符串数据的类型转换.
     */
    public <T> void handleDataStringAndWrapCallback(Call<String> call,
                                                    final DefaultHttpCallback<T> callback, final Class<T> bean) {
        call.enqueue(new Callback<String>() {
            // With a null callback the response is dropped without any report.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    // Exceptions thrown by callback.handleResponse are also caught here and
                    // reported to onResponseError.
                    try {
                        // A non-2xx reply becomes an exception so it reaches onResponseError
                        // through the same catch, e.g. with the message "HTTP 404 Not Found".
                        if (!response.isSuccessful()) {
                            throw new Exception("HTTP " + response.code() + " " + response.message());
                        }
                        // Parsing runs on the thread that delivers Retrofit callbacks, which
                        // RetrofitClient sets to the main looper.
                        T result = JSON.parseObject(response.body(), bean);
                        callback.handleResponse(result);
                    } catch (Exception e) {
                        callback.onResponseError(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    // onFailure covers transport failures such as timeouts or no connection, where
                    // no HTTP response exists.
                    callback.onResponseError(t);
                }
            }
        });
    }

    /**
     * 将关键的网络相关回调包装处理.
     */
    public <T> void wrapCallback(Call<T> call, final DefaultHttpCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callback != null) {
                    // Unlike the JSON path, there is no catch around handleResponse here, so an
                    // exception from the callback propagates out of onResponse.
                    if (response.isSuccessful()) {
                        callback.handleResponse(response.body());
                    } else {
                        callback.onResponseError(new Exception("HTTP " + response.code() + " " + response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callback != null) {
                    callback.onResponseError(t);
                }
            }
        });
    }

}
