/*
 * Builds one EditReplyPresenter on the same root view and turns the dialog's choices into its
 * fields. setReplyToObject targets the given object at level 0. setReplyToComment stores the
 * target ids and item at level 1. onDismiss saves the draft and unregisters through closeEdit,
 * then hides the keyboard.
 */
package com.garrimex.comment.presenter.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrimex.android.R;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.bean.CommentItem;

public class ReplyDialogPresenter {
    private CommentManager commentManager;

    private EditReplyPresenter editReplyPresenter;

    private View view;

    public ReplyDialogPresenter(View rootView, CommentManager commentManager) {
        this.view = rootView;
        this.commentManager = commentManager;
        editReplyPresenter = new EditReplyPresenter(rootView, commentManager);
    }

    public void setReplyToObject(String objectId, String objectType) {
        editReplyPresenter.setObjectInfo(objectId, objectType);
        editReplyPresenter.level = EditReplyPresenter.REPLY_LEVEL_TO_VIDEO;
    }

    public void setReplyToComment(long targetCommentId, long sourceCommentId, CommentItem commentItem) {
        editReplyPresenter.setReplyCommentItem(targetCommentId, sourceCommentId, commentItem);
        // For a comment reply, the object id and type come from the manager's current comment
        // model instead of the caller, so the reply stays tied to the loaded object.
        editReplyPresenter.setObjectInfo(commentManager.getDataModel().commentModel.objectId, commentManager.getDataModel().commentModel.objectType);
        editReplyPresenter.level = EditReplyPresenter.REPLY_LEVEL_TO_COMMENT;
    }

    public void setRequestCallback(CommentDataProvider.RequestCallback requestCallback) {
        editReplyPresenter.setCommentCallback(requestCallback);
    }

    public void onDismiss() {
        editReplyPresenter.closeEdit();
        hideSoftInput();
    }

    /**
     * Uses the window token of edit_reply, so the root view must contain that view.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.findViewById(R.id.edit_reply).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
