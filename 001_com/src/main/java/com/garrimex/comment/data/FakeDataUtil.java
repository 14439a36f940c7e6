/*
 * Updates the cached models right away for the user's own actions, so the UI changes without a
 * reload. The vote methods change the vote state and counts on every copy of a comment, because
 * one id can appear in both the hot list and the normal list. The comment method builds a local
 * item with id -1 from the request and the cached user info. It inserts that item either as a
 * reply under the matching comments and in the reply model, or as a top-level fake comment. It
 * then broadcasts a FAKE_REPLY or FAKE_COMMENT event through the provider.
 */
package com.garrimex.comment.data;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.bean.User;
import com.garrimex.comment.data.request.AddCommentRequest;
import com.garrimex.comment.event.DataEvent;

import java.util.ArrayList;
import java.util.List;

public class FakeDataUtil {
    /**
     * clickState 1 means voted up and -1 means voted down. needModify decides whether upCount goes
     * up, but switching from down always lowers downCount. For example, state -1 with up 3 and
     * down 5, called with needModify true, gives up 4, down 4 and state 1.
     */
    static public void up(long commentId, DataModel data, boolean needModify) {
        List<CommentItem> commentItems = findCommentItem(commentId, data.commentModel);
        if (commentItems == null || commentItems.size() == 0) {
            return;
        }
        for (CommentItem commentItem : commentItems) {
            // A copy that is already voted up ends the whole call.
            if (commentItem.clickState == 1) {
                return;
            } else {
                if (needModify) {
                    commentItem.upCount++;
                }
                if (commentItem.clickState == -1) {
                    commentItem.downCount--;
                }
                commentItem.clickState = 1;
            }
        }
    }

    /**
     * Mirrors up: sets the state to -1, optionally raises downCount, and lowers upCount when
     * switching from up.
     */
    static public void down(long commentId, DataModel data, boolean needModify) {
        List<CommentItem> commentItems = findCommentItem(commentId, data.commentModel);
        if (commentItems == null || commentItems.size() == 0) {
            return;
        }
        for (CommentItem commentItem : commentItems) {
            if (commentItem.clickState == -1) {
                return;
            } else {
                if (needModify) {
                    commentItem.downCount++;
                }
                if (commentItem.clickState == 1) {
                    commentItem.upCount--;
                }
                commentItem.clickState = -1;
            }
        }
    }

    /**
     * Collects matches from the hot list and then the normal list. The result is never null and is
     * empty when there is no match. Fake comments are not searched.
     */
    static public List<CommentItem> findCommentItem(long commentId, CommentModel commentModel) {
        List<CommentItem> commentItems = new ArrayList<>();
        if (commentModel.hotComments != null) {
            for (CommentItem commentItem : commentModel.hotComments) {
                if (commentItem.id == commentId) {
                    commentItems.add(commentItem);
                }
            }
        }
        if (commentModel.comments != null) {
            for (CommentItem commentItem : commentModel.comments) {
                if (commentItem.id == commentId) {
                    commentItems.add(commentItem);
                }
            }
        }
        return commentItems;
    }

    public static void comment(AddCommentRequest addCommentRequest, CommentManager commentManager) {
        DataModel data = commentManager.getDataModel();
        CommentModel commentModel = data.commentModel;
        ReplyModel replyModel = data.replyModel;
        CommentItem targetComment = addCommentRequest.targetComment;

        IDataSource service = GarrimexService.getService(IDataSource.class);
        CommentItem postComment = new CommentItem();

        // The local item has id -1 until the list is reloaded from the server.
        postComment.id = -1;
        postComment.createTimeFormat = "刚刚";
        postComment.content = addCommentRequest.content;
        User user = new User();
        YCUserInfo userInfo = service.getCachedYCUserInfo();
        // Without cached user info, the author gets a fixed display name and no id or avatar.
        if (userInfo == null) {
            user.userName = "自己";
        } else {
            user.userId = userInfo.encoderUserId;
            user.userName = userInfo.userName;
            user.avatarMiddle = userInfo.imageUrls.large;
        }
        postComment.user = user;

        // Looks up the top-level comment that the new reply belongs to.
        List<CommentItem> commentItems = findCommentItem(addCommentRequest.sourceCommentId, commentModel);
        DataEvent dataEvent;
        // A non-zero commentId means the post is a reply; 0 means a new top-level comment.
        if (addCommentRequest.commentId != 0) {
            // When replying to a reply rather than to the top comment itself, the replied-to user
            // is recorded. This requires targetComment to be set.
            if (addCommentRequest.sourceCommentId != addCommentRequest.commentId) {
                postComment.replyUser = targetComment.user;
            }

            // If the source comment is not in the loaded lists, nothing changes and no event is
            // sent, so the reply model is not updated either.
            if (commentItems == null || commentItems.size() == 0) {
                return;
            }
            for (CommentItem commentItem : commentItems) {
                List<CommentItem> replyList = commentItem.replyCommentList;
                if (replyList == null) {
                    replyList = new ArrayList<>();
                    commentItem.replyCommentList = replyList;
                }
                // Each copy gets the reply at the front and its replyCount raised by one.
                replyList.add(0, postComment);
                commentItem.replyCount++;
            }
            dataEvent = new DataEvent(DataEvent.Type.FAKE_REPLY, DataEvent.State.LOADED);
            dataEvent.commentId = addCommentRequest.sourceCommentId;

            // The same item is also put at the front of the open reply list, whose total then goes
            // up by one.
            replyModel.addMyFakeReply(postComment);
            dataEvent.replies = replyModel.replies;
            dataEvent.totalSize = replyModel.totalSize;
            dataEvent.hasMore = replyModel.hasMore;
        } else {
            commentModel.addMyFakeComments(postComment);
            dataEvent = new DataEvent(DataEvent.Type.FAKE_COMMENT, DataEvent.State.LOADED);
            dataEvent.commentId = -1;
            dataEvent.hotComments = commentModel.hotComments;
            dataEvent.comments = commentModel.comments;
            dataEvent.myComments = commentModel.myFakeComments;
            dataEvent.hasMore = commentModel.hasMore;
            dataEvent.totalSize = commentModel.totalSize;
        }
        // Posted with a null listener, so every listener for the fake event type gets it on the
        // main thread.
        commentManager.getDataProvider().notifyDataEvent(dataEvent, null);
    }
}
