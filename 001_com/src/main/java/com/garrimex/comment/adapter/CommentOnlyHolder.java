/*
 * Row for a comment without replies, with three presenters. A ContentPresenter and a
 * UserIconPresenter work on the whole item view, and an UpDownPresenter works on the up_down_frame
 * view inside it. BaseViewHolder forwards bind and unBind to all three.
 */
package com.garrimex.comment.adapter;

import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.presenter.list.ContentPresenter;
import com.garrimex.comment.presenter.list.UpDownPresenter;
import com.garrimex.comment.presenter.list.UserIconPresenter;

/**
 * 纯评论
 */
public class CommentOnlyHolder extends BaseViewHolder {

    public CommentOnlyHolder(ViewGroup parent, int resId, CommentManager commentManager) {
        super(parent, resId, commentManager);
        addPresenter(new ContentPresenter(itemView, commentManager));
        addPresenter(new UserIconPresenter(itemView, commentManager));
        addPresenter(new UpDownPresenter(itemView.findViewById(R.id.up_down_frame), commentManager));
    }
}
