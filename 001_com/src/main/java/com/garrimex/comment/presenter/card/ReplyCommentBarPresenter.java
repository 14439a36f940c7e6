/*
 * Drives a bottom reply bar. Its hint and title both show the reply count from each loaded
 * REPLY_LIST or FAKE_REPLY event, and tapping the bar opens a ReplyDialog for targetComment.
 */
package com.garrimex.comment.presenter.card;

import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.ReplyDialog;
import com.garrimex.comment.common.CommentUtils;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.event.DataEvent;

public class ReplyCommentBarPresenter {
    public View view;
    public TextView tvHint;
    public TextView tvTopCount;
    /**
     * Set from outside; while it is null, taps on the bar do nothing.
     */
    public CommentItem targetComment;
    private CommentManager commentManager;

    public ReplyCommentBarPresenter(View view, final CommentManager commentManager) {
        this.view = view;
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        // Shows the no-comment hint until the first loaded event arrives.
        tvHint.setText(view.getContext().getString(R.string.tc_bottom_bar_hint_none_comment));
        tvTopCount = (TextView) view.findViewById(R.id.title);
        View clickView = view.findViewById(R.id.bottom_bar);
        clickView.setOnClickListener(new View.OnClickListener() {
            // Kept per listener instance; its starting value of 0 lets the first tap through.
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Drops taps that come quickly. For example, after a tap is accepted at 4500 ms, a
                // tap at 5000 ms is dropped and the time is not updated, so a tap at 5600 ms opens
                // the dialog.
                if (now - lastClickTime < 1000) return;
                lastClickTime = now;
                // A tap with no target still restarts the one-second window, because the time is
                // stored first.
                if (targetComment != null) {
                    ReplyDialog dialog = new ReplyDialog(v.getContext(), commentManager);
                    dialog.setCommentItem(targetComment);
                    dialog.show();
                    commentManager.commentUtLogHelper.clickReply("bar");
                }
            }
        });
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.REPLY_LIST, replyListListener);
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_REPLY, replyListListener);
    }

    private CommentDataProvider.DataEventListener replyListListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            if (event.state == DataEvent.State.LOADED) {
                long count = event.totalSize;
                // A count of 0 keeps the no-comment hint, but the title below is still updated
                // with the formatted count.
                if (count == 0) {
                    tvHint.setText(view.getContext().getString(R.string.tc_bottom_bar_hint_none_comment));
                } else {
                    tvHint.setText(String.format(view.getContext().getString(R.string.tc_bottom_bar_hint_to_comment), CommentUtils.getCountFmt(count)));
                }
                tvTopCount.setText(view.getContext().getString(R.string.tc_reply_title, CommentUtils.getCountFmt(count)));
            }
        }
    };
}
