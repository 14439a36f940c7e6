/*
 * Base row for the comment list: it inflates a layout into the item view and keeps the last bound
 * model for subclasses. It forwards bind and unBind to each registered presenter in the order the
 * presenters were added.
 */
package com.garrimex.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrimex.comment.CommentManager;
import com.garrimex.comment.model.Model;
import com.garrimex.comment.presenter.list.ListBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * base viewHolder
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private List<ListBasePresenter> presenters = new ArrayList<>();
    public CommentManager commentManager;

    public BaseViewHolder(ViewGroup parent, int resId, CommentManager commentManager) {
        // The layout is inflated against the parent for its layout params but not attached,
        // because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        this.commentManager = commentManager;
    }

    public void addPresenter(ListBasePresenter presenter) {
        presenters.add(presenter);
    }

    public Model model;

    public void bind(Model model) {
        this.model = model;
        for (ListBasePresenter presenter : presenters) {
            presenter.bind(model);
        }
    }

    public void unBind() {
        for (ListBasePresenter presenter : presenters) {
            presenter.unBind();
        }
    }
}
