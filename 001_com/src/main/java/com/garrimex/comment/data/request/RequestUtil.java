/*
 * Builds refresh and next-page requests from what the data model currently holds. The object id
 * and type come from the comment model; the reply target and reply cursor come from the reply
 * model. First-page builders set the cursor to 0, and next-page builders copy the model's last id,
 * so the model must already hold the cursor of the previous page.
 */
package com.garrimex.comment.data.request;

import com.garrimex.comment.CommentManager;
import com.garrimex.comment.data.CommentModel;
import com.garrimex.comment.data.ReplyModel;

/**
 * 根据数据层当前的状态构造刷新/加载更多的请求
 */
public class RequestUtil {

    /**
     * 刷新评论列表：同一对象的第一页
     */
    public static CommentRequest buildFirstRequest(CommentManager commentManager) {
        CommentModel commentModel = commentManager.getDataModel().commentModel;
        CommentRequest request = new CommentRequest();
        request.objectId = commentModel.objectId;
        request.objectType = commentModel.objectType;
        request.lastCommentId = 0;
        return request;
    }

    /**
     * 评论列表的下一页：从上一页最后一条评论之后开始
     */
    public static CommentRequest buildNextRequest(CommentManager commentManager) {
        CommentModel commentModel = commentManager.getDataModel().commentModel;
        CommentRequest request = new CommentRequest();
        request.objectId = commentModel.objectId;
        request.objectType = commentModel.objectType;
        // For example, if the model's lastCommentId is 1050, the request carries 1050 and the
        // server continues after that comment.
        request.lastCommentId = commentModel.lastCommentId;
        return request;
    }

    /**
     * 刷新回复列表：同一条评论的第一页
     */
    public static ReplyRequest buildFirstReplyRequest(CommentManager commentManager) {
        ReplyRequest request = buildReplyRequest(commentManager);
        request.lastReplyId = 0;
        return request;
    }

    /**
     * 回复列表的下一页：从上一页最后一条回复之后开始
     */
    public static ReplyRequest buildNextReplyRequest(CommentManager commentManager) {
        ReplyRequest request = buildReplyRequest(commentManager);
        // The cursor comes from the reply model, while the object fields come from the comment
        // model.
        request.lastReplyId = commentManager.getDataModel().replyModel.lastReplyId;
        return request;
    }

    /**
     * The shared part of both reply requests: the comment id comes from the reply model, and the
     * object id and type come from the comment model. The caller sets lastReplyId.
     */
    private static ReplyRequest buildReplyRequest(CommentManager commentManager) {
        CommentModel commentModel = commentManager.getDataModel().commentModel;
        ReplyModel replyModel = commentManager.getDataModel().replyModel;
        ReplyRequest request = new ReplyRequest();
        request.commentId = replyModel.commentId;
        request.objectId = commentModel.objectId;
        request.objectType = commentModel.objectType;
        return request;
    }
}
