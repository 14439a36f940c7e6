/*
 * Builds Retrofit service proxies over a freshly configured OkHttp client. Every request passes
 * through user-agent, common-parameter, cookie and two cache interceptors, and is finally
 * redirected to the optional override server by HttpConsts.route. The shorter overloads fill in
 * HttpConsts.BASE_URL and a fastjson converter before delegating to the four-argument form.
 * Retrofit callbacks are posted to the main looper, and toSubscribe does the same for RxJava
 * streams while running the work on the io scheduler.
 */
package com.garrimex.base.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.garrimex.base.RippleApi;
import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.http.retrofit.converter.FastJsonConverterFactory;
import com.garrimex.base.http.retrofit.interceptor.CommonInfoInterceptor;
import com.garrimex.base.http.retrofit.interceptor.CookiesInterceptor;
import com.garrimex.base.http.retrofit.interceptor.LocalCacheInterceptor;
import com.garrimex.base.http.retrofit.interceptor.NetworkCacheInterceptor;
import com.garrimex.base.http.retrofit.interceptor.UserAgentInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * retrofit客户端工具
 *
 */
public class RetrofitClient {

    /**
     * Replaced on every getHttpService call, so it holds only the most recently built Retrofit.
     */
    private Retrofit retrofit;

    private RetrofitClient() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        public static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 使用fastjson,baseUrl为默认BASEURL.
     *
     * @param server 见{@#getHttpService(Class<T>,String)
     * @return HttpService的对象
     */
    public <T> T getHttpService(Class<T> server) {
        return getHttpService(server, HttpConsts.BASE_URL);
    }

    /**
     * 使用fastjson.
     *
     * @param server 见{@#getHttpService(Class<T>,String,Converter.Factory)
     * @return HttpService的对象
     */
    public <T> T getHttpService(Class<T> server, String baseUrl) {
        return getHttpService(server, baseUrl, FastJsonConverterFactory.create());
    }

    /**
     * 默认参数结构>
     *
     * @param server  HttpService
     * @param baseUrl HttpService的hostUrl
     * @return HttpService的对象
     */
    public <T> T getHttpService(Class<T> server, String baseUrl, Converter.Factory factory) {
        return getHttpService(server, baseUrl, factory, null);
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, so services from separate calls share no
     * client or connection pool, though their caches use the same directory.
     */
    public <T> T getHttpService(Class<T> server, String baseUrl, Converter.Factory factory,
                                CallAdapter.Factory adapter) {

        //使用okhttp重写构造client
        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder()
                .connectTimeout(HttpConsts.TIMEOUT, TimeUnit.MILLISECONDS)
                //设置cache
                .cache(new Cache(RippleApi.getInstance().context.getCacheDir(),
                        10 * 1024 * 1024))
                //请求头
                .addInterceptor(new UserAgentInterceptor())
                //公共参数
                .addInterceptor(new CommonInfoInterceptor())
                //添加cookie的支持
                .addInterceptor(new CookiesInterceptor())
                .addInterceptor(new LocalCacheInterceptor(HttpConsts.CACHE_TIME, null))
                .addInterceptor(new NetworkCacheInterceptor(HttpConsts.CACHE_TIME, null))
                //替代服务器
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        return chain.proceed(request.newBuilder().url(HttpConsts.route(request.url())).build());
                    }
                });

        //okhttp被retrofit包裹,并设置服务器url
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okbuilder.build());
        //回调在主线程
        builder.callbackExecutor(new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
        // Without an adapter factory Retrofit keeps only its built-in call adapters.
        if (adapter != null) {
            builder.addCallAdapterFactory(adapter);
        }
        builder.baseUrl(baseUrl);
        // With a null factory no converter is added, which leaves only Retrofit's built-in body
        // types.
        if (factory != null) {
            builder.addConverterFactory(factory);
        }
        retrofit = builder.build();
        return retrofit.create(server);
    }

    /**
     * Subscribes and disposes on the io scheduler and delivers events to s on the Android main
     * thread.
     */
    public <T> void toSubscribe(Observable<T> o, Observer<T> s) {
        o.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(s);
    }

}
