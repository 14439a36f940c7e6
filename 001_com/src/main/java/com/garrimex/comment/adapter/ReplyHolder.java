/*
 * Row for a single reply, where a ReplyPresenter and a UserIconPresenter share the item view.
 * BaseViewHolder passes bind and unBind to them in that order.
 */
package com.garrimex.comment.adapter;

import android.view.ViewGroup;

import com.garrimex.comment.CommentManager;
import com.garrimex.comment.presenter.list.ReplyPresenter;
import com.garrimex.comment.presenter.list.UserIconPresenter;

public class ReplyHolder extends BaseViewHolder {


    public ReplyHolder(ViewGroup parent, int resId, CommentManager commentManager) {
        super(parent, resId, commentManager);
        addPresenter(new ReplyPresenter(itemView, commentManager));
        addPresenter(new UserIconPresenter(itemView,commentManager));
    }
}
