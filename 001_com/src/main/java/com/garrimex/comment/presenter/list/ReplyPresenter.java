/*
 * Renders one reply line in a single TextView. The line is the replier's name in a highlight
 * color, then a connector and the replied-to user's name when there is one, then a colon and the
 * escaped reply text. Tapping it opens a reply dialog that gets both the reply and its parent
 * comment. A null model or comment item hides the row, which is how SubRepliesPresenter blanks its
 * unused slots.
 */
package com.garrimex.comment.presenter.list;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.ReplyDialog;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.model.Model;

public class ReplyPresenter extends ListBasePresenter {

    private TextView tvContent;

    public ReplyPresenter(View view, CommentManager manager) {
        super(view, manager);
    }

    @Override
    public void bind(final Model model) {
        super.bind(model);
        if (model == null || model.commentItem == null) {
            // GONE collapses the row, so an empty slot takes no space.
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            final CommentItem commentItem = model.commentItem;

            // A null content is shown as empty text; user must be non-null or the next line
            // throws.
            String content = TextUtils.htmlEncode(commentItem.content == null ? "" : commentItem.content);
            // String.valueOf makes a null userName show as the text "null" rather than fail.
            // Escaping keeps names from injecting markup into the fromHtml call below.
            String userColorName = "<font color=\"#FEB500\">" + TextUtils.htmlEncode(String.valueOf(commentItem.user.userName)) + "</font>";
            String replyUserColorName = null;
            // The replied-to name appears only when a replyUser exists with a non-empty userId.
            // Otherwise the connector text is dropped too.
            if (commentItem.replyUser!=null && !TextUtils.isEmpty(commentItem.replyUser.userId)){
                replyUserColorName = "<font color=\"#FEB500\">" + TextUtils.htmlEncode(String.valueOf(commentItem.replyUser.userName)) + "</font>";
            }
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReplyPresenter.this.model != null) {
                        ReplyDialog replyDialog = new ReplyDialog(v.getContext(), commentManager);
                        // The dialog gets the comment item and parent captured at this bind, so
                        // the reply targets the parent thread.
                        replyDialog.setCommentItem(commentItem, model.parentComment);
                        replyDialog.show();
                        commentManager.commentUtLogHelper.clickReply("direct");
                    }
                }
            });

            // For example, a user A replying to B with "hi" produces the highlighted A, the
            // connector, the highlighted B, then " : hi".
            tvContent.setText(Html.fromHtml(userColorName
                    + (TextUtils.isEmpty(replyUserColorName) ? "" : " 回复 " + replyUserColorName)
                    + " : " + content));
        }
    }

    @Override
    void initViews(View root) {
        tvContent = (TextView) root.findViewById(R.id.content);
    }


}
