/*
 * Lazily creates one shared client for the comment backend and forwards each comment call to it.
 * The Retrofit service is built once, against BASE_URL, with FastJson conversion and RxJava2 call
 * adaptation. Each public method turns its request object into a parameter map and returns the
 * service's Observable as is. The caller subscribes to it and chooses the threads, so nothing is
 * sent until that subscription.
 */
package com.garrimex.comment.http;

import com.garrimex.base.http.retrofit.RetrofitClient;
import com.garrimex.base.http.retrofit.converter.FastJsonConverterFactory;
import com.garrimex.comment.data.bean.CommentResponse;
import com.garrimex.comment.data.bean.SimpleResponse;
import com.garrimex.comment.data.request.AddCommentRequest;
import com.garrimex.comment.data.request.CommentRequest;
import com.garrimex.comment.data.request.ReplyRequest;
import com.garrimex.comment.data.request.UpDownRequest;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Title:评论http管理类
 * Description: 处理网络请求发起,结果处理.
 */
public class CommentHttpManager {
    private static CommentHttpManager instance = null;
    // 生产环境
    private static final String BASE_URL = "https://comments-api.example";
    // 备用评论接口
    private static final String BASE_URL_YOUKU = "https://comments-alt.example";
    // 测试环境
    private static final String BASE_URL_YOUKU_TEST = "https://comments-test.example";

    private CommentHttpService httpService;

    private CommentHttpManager() {
        httpService = RetrofitClient.getInstance().getHttpService(//
                CommentHttpService.class, //
                BASE_URL, //
                FastJsonConverterFactory.create(), //
                RxJava2CallAdapterFactory.create()//
        );
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both passed the outer test from each building a service.
     */
    public static CommentHttpManager getInstance() {
        if (instance == null) {
            synchronized (CommentHttpManager.class) {
                if (instance == null) {
                    instance = new CommentHttpManager();
                }
            }
        }
        return instance;
    }

    public Observable<CommentResponse> getCommentList(CommentRequest commentRequest) {
        return httpService.getCommentList(commentRequest.genMap());
    }

    public Observable<CommentResponse> getReplyList(ReplyRequest replyRequest) {
        return httpService.getReplyList(replyRequest.genMap());
    }

    public Observable<SimpleResponse> addComment(AddCommentRequest commentRequest) {
        // If encoding fails, the stack trace is printed and this empty string is sent as the
        // content.
        String encodeContent = "";
        try {
            // The service marks content as already encoded, so it is percent-encoded here as UTF-8
            // and Retrofit sends it unchanged. For example, a space becomes + and each non-ASCII
            // character becomes its UTF-8 bytes as %XX.
            encodeContent = URLEncoder.encode(commentRequest.content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The other fields go through FieldMap, which Retrofit encodes itself, so content is kept
        // out of that map and sent separately.
        return httpService.addComment(commentRequest.genMapExceptContent(), encodeContent);
    }

    /**
     * 给评论点赞/点踩/取消点赞/取消点踩
     */
    public Observable<SimpleResponse> doUpDown(UpDownRequest upDownRequest) {
        return httpService.doUpDown(upDownRequest.genMap());
    }
}
