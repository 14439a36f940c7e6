package com.garrimex.base.http.retrofit.defaultimp;

/**
 * 默认的网络请求结果回调
 *
 */
public interface DefaultHttpCallback<T> {

    /**
     * Both managers call this on the main thread.
     */
    void handleResponse(T data);

    /**
     * 接口调用或数据解析过程中出现的异常
     *
     * @param t 异常
     */
    void onResponseError(Throwable t);

}
