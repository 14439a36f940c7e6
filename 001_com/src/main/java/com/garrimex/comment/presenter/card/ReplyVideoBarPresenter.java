/*
 * Drives the comment bar under a video: it shows a hint and the total comment count, and opens a
 * reply dialog when tapped. The constructor looks up the count and hint views, sets the no-comment
 * hint, wires the bar's click, and registers one listener on the manager's data provider for both
 * COMMENT_LIST and FAKE_COMMENT events. That listener rewrites the hint and count only on LOADED
 * events. START and FAIL events leave whatever text was shown before.
 */
package com.garrimex.comment.presenter.card;

import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.ReplyDialog;
import com.garrimex.comment.common.CommentUtils;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.event.DataEvent;

public class ReplyVideoBarPresenter {
    public View view;
    public TextView tvTopCount;
    public TextView tvHint;

    private CommentManager commentManager;

    /**
     * Shared by both event types. A total of 0 shows the no-comment hint and clears the count. Any
     * other total is formatted once per view: for example, totalSize 12 goes through getCountFmt
     * into the hint's format string and again into the count view.
     */
    private CommentDataProvider.DataEventListener commentListListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent dataEvent) {
            if (dataEvent.state == DataEvent.State.LOADED) {
                long commentSize = dataEvent.totalSize;
                if (commentSize == 0) {
                    tvHint.setText(view.getContext().getString(R.string.tc_bottom_bar_hint_none_comment));
                    tvTopCount.setText("");
                } else {
                    tvHint.setText(String.format(view.getContext().getString(R.string.tc_bottom_bar_hint_to_video),  CommentUtils.getCountFmt(commentSize)));
                    tvTopCount.setText(CommentUtils.getCountFmt(commentSize));
                }
            }
        }

    };

    /**
     * The view must contain top_count, tv_hint and bottom_bar, or the lookups return null and the
     * calls on them fail. The listener is added last and this class never removes it, so it stays
     * attached for as long as the data provider keeps it.
     */
    public ReplyVideoBarPresenter(View view, final CommentManager commentManager) {
        this.view = view;

        tvTopCount = (TextView) view.findViewById(R.id.top_count);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText(view.getContext().getString(R.string.tc_bottom_bar_hint_none_comment));

        this.commentManager = commentManager;
        ViewUtils.setTypeface(tvTopCount, RippleApi.getInstance().getFontFamily().getTopFont());

        view.findViewById(R.id.bottom_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap builds a fresh dialog. The object id and type are read from the
                // manager's comment model at click time, not captured at construction, so they
                // follow whatever model is current.
                ReplyDialog replyDialog = new ReplyDialog(v.getContext(), commentManager);
                replyDialog.setObjectItem(commentManager.getDataModel().commentModel.objectId, commentManager.getDataModel().commentModel.objectType);
                replyDialog.show();
                commentManager.commentUtLogHelper.click(UTWidget.CommentBar);
            }
        });

        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.COMMENT_LIST, commentListListener);
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_COMMENT, commentListListener);
    }

    private void doShare() {
        if (commentManager != null && commentManager.getCommentAction() != null) {
            commentManager.getCommentAction().doShare();
        }
    }
}
