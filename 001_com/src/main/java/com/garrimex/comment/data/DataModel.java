/*
 * Pairs the comment-list model with the reply model for one screen of comments.
 */
package com.garrimex.comment.data;

public class DataModel {

    public CommentModel commentModel;
    public ReplyModel replyModel;

    public DataModel() {
        commentModel = new CommentModel();
        replyModel = new ReplyModel();
    }

    public void insertFakeComment() {

    }
}
