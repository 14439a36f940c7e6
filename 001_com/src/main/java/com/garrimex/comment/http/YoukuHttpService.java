/*
 * Declares a second set of comment endpoints under a different path prefix. Unlike
 * CommentHttpService, every call here passes all its parameters through QueryMap, including both
 * POSTs, so no form body is declared.
 */
package com.garrimex.comment.http;

import com.garrimex.comment.data.bean.CommentResponse;
import com.garrimex.comment.data.bean.SimpleResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Title:评论模块的http服务
 * Description: 共定义四个接口,评论列表,回复列表,评论/回复,评论/回复点赞点踩
 */
public interface YoukuHttpService {

    @GET("/ycp/comment/mobile/commentList")
    Observable<CommentResponse> getCommentList(@QueryMap Map<String, String> keyMap);

    @GET("/ycp/comment/mobile/replyList")
    Observable<CommentResponse> getReplyList(@QueryMap Map<String, String> keyMap);

    /**
     * The comment text, if it is in the map, travels in the URL query and Retrofit encodes it
     * there.
     */
    @POST("/ycp/comment/mobile/add")
    Observable<SimpleResponse> addComment(@QueryMap Map<String, String> keyMap);

    /**
     * 给评论点赞/点踩
     * 给回复点赞/点踩
     */
    @POST("/ycp/comment/mobile/updown")
    Observable<SimpleResponse> doUpDown(@QueryMap Map<String, String> keyMap);

}
