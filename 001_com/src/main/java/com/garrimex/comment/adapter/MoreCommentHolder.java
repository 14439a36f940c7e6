/*
 * Row that shows how many comments exist and opens the full comment view when tapped. bind sets
 * the text from the model's replyCount and registers for FAKE_COMMENT events. When such an event
 * reports LOADED, the text is redrawn with the event's totalSize. unBind removes the listener
 * again, so only bound rows update.
 */
package com.garrimex.comment.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.comment.CommentGroup;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.common.CommentUtils;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.model.Model;

/**
 * 查看更多评论
 */
public class MoreCommentHolder extends BaseViewHolder {

    private TextView tvMore;

    public MoreCommentHolder(ViewGroup parent, int resId, CommentManager commentManager) {
        super(parent, resId, commentManager);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
    }

    @Override
    public void bind(Model model) {
        super.bind(model);
        setReplyCount(model.replyCount);
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_COMMENT, eventListener);
    }

    @Override
    public void unBind() {
        super.unBind();
        commentManager.getDataProvider().removeDataEventListener(DataEvent.Type.FAKE_COMMENT, eventListener);
    }

    //每加载完成一页都返回一个总个数
    private CommentDataProvider.DataEventListener eventListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            // The listener is registered only for FAKE_COMMENT, but the type is checked again and
            // the state must be LOADED, so only finished loads change the count.
            if (event.type == DataEvent.Type.FAKE_COMMENT && event.state == DataEvent.State.LOADED) {
                setReplyCount(event.totalSize);
            }
        }
    };

    public void setReplyCount(long replyCount) {
        //点击后显示全部评论
        tvMore.setText(Html.fromHtml(String.format("查看全部<font color=\"#FFB003\"> %s </font>条评论", CommentUtils.getCountFmt(replyCount))));
        // The click listener is replaced on each call. A missing comment action is skipped, but
        // the click is still logged.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentGroup.ICommentAction commentAction = commentManager.getCommentAction();
                if (commentAction != null) {
                    commentAction.showFullComment();
                }
                commentManager.commentUtLogHelper.clickMore(2);
            }
        });
    }
}
