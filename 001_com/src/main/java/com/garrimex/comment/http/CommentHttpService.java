/*
 * Declares the Retrofit endpoints for the comment backend. The two list calls send their
 * parameters as a GET query string. Adding a comment and voting send a form-encoded POST body.
 * Each method returns an RxJava Observable that makes the request when it is subscribed.
 */
package com.garrimex.comment.http;

import com.garrimex.comment.data.bean.CommentResponse;
import com.garrimex.comment.data.bean.SimpleResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Title:评论模块的http服务
 * Description: 共定义四个接口,评论列表,回复列表,评论/回复,评论/回复点赞点踩
 */
public interface CommentHttpService {
    @GET("/comment/v1/commentList")
    Observable<CommentResponse> getCommentList(@QueryMap Map<String, String> keyMap);

    @GET("/comment/v1/replyList")
    Observable<CommentResponse> getReplyList(@QueryMap Map<String, String> keyMap);

    /**
     * encoded = true makes Retrofit send the content value without encoding it again, so callers
     * must percent-encode it first, as CommentHttpManager does. Otherwise characters such as & or
     * = would split the form body.
     */
    @FormUrlEncoded
    @POST("/comment/v1/addComment")
    Observable<SimpleResponse> addComment(//
                                          @FieldMap Map<String, String> keyMap, //
                                          @Field(value = "content", encoded = true) String content);

    /**
     * 给评论点赞/点踩/取消点赞/取消点踩
     */
    @FormUrlEncoded
    @POST("/comment/v1/updownComment")
    Observable<SimpleResponse> doUpDown(@FieldMap Map<String, String> keyMap);
}
