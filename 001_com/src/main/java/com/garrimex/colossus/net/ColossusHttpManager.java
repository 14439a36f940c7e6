/*
 * Lazily creates one shared Retrofit-backed ColossusHttpService and exposes its video detail
 * request as an RxJava Observable. getInstance checks the field twice, once outside and once
 * inside a class lock, so only one caller constructs the service. The service parses responses
 * with FastJson into FeedResponse, and the request runs only when the Observable is subscribed.
 */
package com.garrimex.colossus.net;

import com.garrimex.base.http.retrofit.RetrofitClient;
import com.garrimex.base.http.retrofit.converter.FastJsonConverterFactory;
import com.garrimex.base.model.FeedResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ColossusHttpManager {
    private ColossusHttpService colossusHttpService;
    private static ColossusHttpManager instance;

    public static ColossusHttpManager getInstance() {
        if (instance == null) {
            synchronized (ColossusHttpManager.class) {
                if(instance == null){
                    instance = new ColossusHttpManager();
                }
            }
        }
        return instance;
    }

    private ColossusHttpManager() {
        // BASE_URL is a static constant set before any constructor runs, even though it is
        // declared below.
        colossusHttpService = RetrofitClient.getInstance().getHttpService(
                ColossusHttpService.class,
                BASE_URL,
                FastJsonConverterFactory.create(),
                RxJava2CallAdapterFactory.create()
        );
    }

    private static final String BASE_URL = "http://apis.media.example";

    public Observable<FeedResponse> getVideoDetail(String vid){
        return colossusHttpService.getVideoDetail(vid);
    }
}
