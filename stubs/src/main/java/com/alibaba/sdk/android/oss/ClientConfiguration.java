// Stand-in for the object-storage (OSS) SDK's client settings: the fields the app sets, honoured by OSSClient.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    /** 连接超时（毫秒） */
    public int connectionTimeout = 15 * 1000;
    /** 读写超时（毫秒） */
    public int socketTimeout = 15 * 1000;
    /** 同时进行的异步请求数 */
    public int maxConcurrentRequest = 5;
    /** 网络错误时的重试次数 */
    public int maxErrorRetry = 2;
}
