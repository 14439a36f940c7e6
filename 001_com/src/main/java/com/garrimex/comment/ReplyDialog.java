/*
 * A bottom input dialog for posting either a comment on an object or a reply to a comment, through
 * ReplyDialogPresenter. The constructor inflates the layout and wires the presenter's callback: a
 * failure shows a toast and a success dismisses the dialog. Any dismissal in turn calls the
 * presenter's onDismiss. The setters pass the target to the presenter, and for replies they also
 * show the target comment above the input.
 */
package com.garrimex.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garrimex.android.R;
import com.garrimex.base.ui.YCToast;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.presenter.dialog.ReplyDialogPresenter;
import com.garrimex.comment.presenter.dialog.TargetCommentPresenter;

/**
 * 写评论/回复的输入框，贴在屏幕底部并弹出键盘。
 * 先用 setObjectItem（评论视频）或 setCommentItem（回复评论）设定目标，再 show()。
 */
public class ReplyDialog extends Dialog {

    private View rootView;
    private ReplyDialogPresenter replyDialogPresenter;
    private TargetCommentPresenter targetCommentPresenter;

    public ReplyDialog(Context context, CommentGroup commentGroup) {
        // Resolves the manager from the group; a destroyed group passes null on.
        this(context, CommentGroup.getCommentManager(commentGroup));
    }

    public ReplyDialog(Context context, CommentManager commentManager) {
        super(context, R.style.ActionSheetDialogStyle);
        // 布局和presenter在构造时建好，show() 之前就要设置评论目标
        rootView = LayoutInflater.from(context).inflate(R.layout.t7_comment_reply_dialog, null, false);
        setContentView(rootView);
        replyDialogPresenter = new ReplyDialogPresenter(rootView, commentManager);
        targetCommentPresenter = new TargetCommentPresenter(rootView.findViewById(R.id.tc_target_comment));

        // On failure the dialog stays open with the typed text, and only the error is shown.
        replyDialogPresenter.setRequestCallback(new CommentDataProvider.RequestCallback() {
            @Override
            public void onFailed(String error) {
                YCToast.show(error);
            }

            @Override
            public void onSuccess() {
                dismiss();
            }
        });
        // Runs on every dismissal, whether it follows a success or a cancel.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                replyDialogPresenter.onDismiss();
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to be shown when the window gets focus, and lets the window resize
        // so the input stays above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focuses the input so the keyboard opens on it.
        rootView.findViewById(R.id.edit_reply).requestFocus();
    }

    /**
     * 评论对象本身（如视频）
     */
    public void setObjectItem(String objectId, String objectType) {
        replyDialogPresenter.setReplyToObject(objectId, objectType);
    }

    /**
     * 回复一条一级评论
     */
    public void setCommentItem(CommentItem commentItem) {
        // A top-level comment is its own parent, so both ids passed on are the same.
        setCommentItem(commentItem, commentItem);
    }

    /**
     * 回复 parentComment 下的一条回复；parentComment 为这条回复所属的一级评论
     */
    public void setCommentItem(CommentItem commentItem, CommentItem parentComment) {
        // For example, replying to reply 42 under top-level comment 7 passes 42, then 7, then the
        // reply item.
        replyDialogPresenter.setReplyToComment(commentItem.id, parentComment.id, commentItem);
        targetCommentPresenter.bind(commentItem);
    }
}
