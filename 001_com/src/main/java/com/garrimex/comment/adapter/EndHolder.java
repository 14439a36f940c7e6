/*
 * End-of-list row that only inflates its layout and adds no presenters, so binding just stores the
 * model.
 */
package com.garrimex.comment.adapter;

import android.view.ViewGroup;

import com.garrimex.comment.CommentManager;

/**
 * 结束
 */
public class EndHolder extends BaseViewHolder {

    public EndHolder(ViewGroup parent, int resId, CommentManager commentManager) {
        super(parent, resId, commentManager);
    }
}
