/*
 * Retrofit interface for arbitrary endpoints: @Url takes a full or base-relative address, GET
 * appends params as a query string, and the POST with params sends them as a form-encoded body.
 */
package com.garrimex.base.http.retrofit.defaultimp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 通用get/post方法
 *
 */
public interface DefaultHttpService {

    @GET
    Call<String> commonGetApi(@Url String api);

    @GET
    Call<String> commonGetApi(@Url String api, @QueryMap Map<String,String> params);

    @POST
    Call<String> commonPostApi(@Url String api);

    @POST
    @FormUrlEncoded
    Call<String> commonPostApi(@Url String api, @FieldMap Map<String,String> params);
}
