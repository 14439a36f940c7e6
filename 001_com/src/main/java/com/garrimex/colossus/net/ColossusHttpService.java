package com.garrimex.colossus.net;

import com.garrimex.base.model.FeedResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoint that fetches a video's detail feed, passing the id as query parameter vid.
 */
public interface ColossusHttpService {

    @GET("/play/v1/detail")
    Observable<FeedResponse> getVideoDetail(@Query("vid") String vid);
}
