/*
 * Holds one comment list: the request that produced it, the paging cursor, the total count, the
 * hot and normal comment pages, and comments the user just posted locally. Pages are appended as
 * they arrive, and reset returns the model to the not-yet-loaded state. In that state totalSize is
 * -1, which lets a loaded empty list (0) be told apart from one that was never fetched.
 */
package com.garrimex.comment.data;

import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.bean.CommentResponse;
import com.garrimex.comment.data.bean.CommentResponseData;
import com.garrimex.comment.data.request.CommentRequest;

import java.util.ArrayList;
import java.util.List;

public class CommentModel {
    public String objectType;
    public String objectId;
    /**
     * 此部分主要是服务于request请求中的参数
     */
    public CommentRequest lastRequest;
    /**
     * Paging cursor copied from the last response. It is 0 after reset, which the provider treats
     * as a request for the first page.
     */
    public long lastCommentId;
    /**
     * 此总数量为所有评论的总和
     */
    public long totalSize = -1;
    /**
     * 此处我称之为“假数据”，主要是指用户提交了评论，需要将自己刚刚提交的评论暂时缓存在此处，
     * 而不去服务器请求重新刷新一遍数据
     */
    public List<CommentItem> myFakeComments = new ArrayList<>();
    public List<CommentItem> hotComments = new ArrayList<>();
    public List<CommentItem> comments = new ArrayList<>();
    /**
     * 判断是否有下一页评论（需要看完response的数据）
     */
    public boolean hasMore = true;
    public RequestState requestState;/*是数据层的一个请求状态标记（如加载更多或其他需求）*/

    /**
     * 将请求到的response数据保存到当前comment dataModel当中
     */
    public void setCommentList(CommentResponse newResponse) {
        // A null response or null data leaves the model unchanged.
        if (newResponse == null || newResponse.data == null) {
            return;
        }
        CommentResponseData responseData = newResponse.data;
        if (responseData.hot != null) {
            // Lists are appended to, not replaced, so a first-page request must reset the model
            // before this runs.
            hotComments.addAll(responseData.hot);
        }
        if (responseData.comments != null) {
            comments.addAll(responseData.comments);
        }
        // The server total overwrites the count, including any increments added by
        // addMyFakeComments.
        totalSize = responseData.totalSize;
        lastCommentId = responseData.lastCommentId;
        hasMore = responseData.hasMore;
    }

    /**
     * Reads fields from the request, so the argument must not be null.
     */
    public void setLastRequest(CommentRequest lastRequest) {
        this.lastRequest = lastRequest;
        this.objectId = lastRequest.objectId;
        this.objectType = lastRequest.objectType;
    }

    public void addMyFakeComments(CommentItem postComment) {
        // Inserted at the front, so the newest local comment comes first.
        myFakeComments.add(0, postComment);
        totalSize += 1;
    }

    public void reset() {
        objectId = "";
        lastCommentId = 0;
        hotComments.clear();
        comments.clear();
        myFakeComments.clear();
        lastRequest = null;
        totalSize = -1;
        hasMore = true;
    }

    /**
     * Result of the latest comment request: whether it succeeded and whether it was a load-more.
     */
    public static class RequestState {
        public boolean isOk;
        public boolean isLoadingMore;

        public RequestState(boolean isOk, boolean isLoadingMore) {
            this.isOk = isOk;
            this.isLoadingMore = isLoadingMore;
        }
    }
}
