/*
 * Row for a comment that carries replies: besides the content, up/down and user icon presenters,
 * it adds a ShowMoreRepliesPresenter on the more_reply view. While the row is bound, it listens to
 * the data provider for FAKE_REPLY events. When such an event arrives, the row rebinds its current
 * model so every presenter redraws.
 */
package com.garrimex.comment.adapter;

import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.model.Model;
import com.garrimex.comment.presenter.list.ContentPresenter;
import com.garrimex.comment.presenter.list.ShowMoreRepliesPresenter;
import com.garrimex.comment.presenter.list.UpDownPresenter;
import com.garrimex.comment.presenter.list.UserIconPresenter;

/**
 * 带回复的评论
 */
public class CommentWithReplyHolder extends BaseViewHolder {

    public CommentWithReplyHolder(ViewGroup parent, int resId, CommentManager commentManager) {
        super(parent, resId, commentManager);
        addPresenter(new ContentPresenter(itemView, commentManager));
        addPresenter(new ShowMoreRepliesPresenter(itemView.findViewById(R.id.more_reply), commentManager));
        addPresenter(new UpDownPresenter(itemView.findViewById(R.id.up_down_frame), commentManager));
        addPresenter(new UserIconPresenter(itemView, commentManager));
    }

    @Override
    public void bind(Model model) {
        // The listener is added only after the presenters are bound, and unBind removes it, so a
        // recycled row stops reacting to events for a model it no longer shows.
        super.bind(model);
        //注册数据事件
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_REPLY, fakeEventListener);
    }

    @Override
    public void unBind() {
        super.unBind();
        //删除数据事件
        commentManager.getDataProvider().removeDataEventListener(DataEvent.Type.FAKE_REPLY, fakeEventListener);
    }

    /**
     * 这里需要监听假回复的事件
     */
    private CommentDataProvider.DataEventListener fakeEventListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            // The row rebinds with the stored model from BaseViewHolder, so all four presenters
            // redraw from the same data.
            bind(model);
        }
    };
}
