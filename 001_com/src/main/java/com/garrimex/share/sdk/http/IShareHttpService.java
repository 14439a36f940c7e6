/*
 * Retrofit declaration of a form-encoded POST that reports one share with video id, destination
 * code, timestamp and signature, answered as a SimpleResponse.
 */
package com.garrimex.share.sdk.http;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IShareHttpService {
    @FormUrlEncoded
    @POST("/share/v1/data/upload")
    Call<SimpleResponse> countUp(@Field("vid") String vid,
                                 @Field("destination") int destination,
                                 @Field("timestamp") long timestamp,
                                 @Field("sign") String sign);
}
