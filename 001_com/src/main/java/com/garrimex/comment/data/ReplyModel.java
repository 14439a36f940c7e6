/*
 * Holds the reply list of one comment: the request that produced it, the paging cursor, whether
 * more pages exist, the total, and the replies loaded so far. Pages are appended, and clear
 * returns the list to the unloaded state.
 */
package com.garrimex.comment.data;

import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.bean.CommentResponse;
import com.garrimex.comment.data.bean.CommentResponseData;
import com.garrimex.comment.data.request.ReplyRequest;

import java.util.ArrayList;
import java.util.List;

public class ReplyModel {
    public ReplyRequest lastRequest;
    public long lastReplyId;
    public boolean hasMore = true;
    public List<CommentItem> replies = new ArrayList<>();
    /**
     * -1 until a response arrives. A response with 0 makes the provider report NONE.
     */
    public long totalSize = -1;
    public long commentId;

    public void setLastRequest(ReplyRequest request) {
        lastRequest = request;
        commentId = request.commentId;
    }

    public void setHasReplyMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCommentResponse(CommentResponse commentResponse) {
        if (commentResponse == null || commentResponse.data == null) {
            return;
        }
        CommentResponseData responseData = commentResponse.data;
        if (responseData.replies != null) {
            // Appended, so the provider clears the model before requesting the first page.
            replies.addAll(responseData.replies);
        }
        lastReplyId = responseData.lastReplyId;
        hasMore = responseData.hasMore;
        totalSize = responseData.totalSize;
    }

    public void clear() {
        replies.clear();
        lastRequest = null;
        hasMore = true;
        lastReplyId = 0;
        totalSize = -1;
    }

    public void addMyFakeReply(CommentItem postComment) {
        // Inserted at the front, and the total rises by one. Before any load this takes -1 to 0.
        replies.add(0, postComment);
        totalSize += 1;
    }
}
