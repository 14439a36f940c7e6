/*
 * Shows a "N replies" link under a comment and opens the full comment detail screen when tapped.
 * It listens for FAKE_REPLY data events while bound and rebinds on each event, so the count
 * follows locally added replies. unBind removes that listener from the data provider.
 */
package com.garrimex.comment.presenter.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.comment.CommentDetailActivity;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.common.CommentUtils;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.model.Model;

public class ShowMoreRepliesPresenter extends ListBasePresenter {

    private TextView more;

    public ShowMoreRepliesPresenter(View view , CommentManager manager) {
        super(view , manager);
    }

    @Override
    void initViews(View root) {
        more = (TextView) root;
    }

    @Override
    public void bind(final Model bean) {
        super.bind(bean);
        // The bean and its commentItem must be non-null. The link is hidden when the count is zero
        // or no reply list has been loaded, even if the other says otherwise.
        if (bean.commentItem.replyCount == 0 || CollectionUtils.isEmpty(bean.commentItem.replyCommentList)) {
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
            // CommentUtils formats the count before it is placed into the label.
            more.setText(Html.fromHtml(String.format("%s 条回复", CommentUtils.getCountFmt(bean.commentItem.replyCount))));
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), CommentDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the comment, the manager's group and the hot flag
                    // as serializable extras under these keys.
                    bundle.putSerializable("comment_body",model.commentItem);
                    bundle.putSerializable("comment_group", commentManager.group);
                    bundle.putBoolean("ishot",bean.isHot);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });
            // The listener is registered only when the link is shown. unBind removes it under the
            // same event type.
            commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_REPLY,fakeEventListener);
        }
    }

    @Override
    public void unBind() {
        super.unBind();
        commentManager.getDataProvider().removeDataEventListener(DataEvent.Type.FAKE_REPLY,fakeEventListener);
    }

    /**
     * Rebinds with whatever model is current, so each event re-reads replyCount and the reply
     * list.
     */
    private CommentDataProvider.DataEventListener fakeEventListener = new CommentDataProvider.DataEventListener() {

        @Override
        public void onEvent(DataEvent event) {
            bind(model);
        }
    };
}
