/*
 * Holder for RippleAdapter that keeps the CardPresenter whose root view it holds; the View
 * constructor leaves presenter null, which the adapter checks before each call.
 */
package com.garrimex.base.ui.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.base.ui.presenter.CardPresenter;

public class RippleViewHolder extends RecyclerView.ViewHolder {

    public CardPresenter presenter;

    public RippleViewHolder(CardPresenter presenter) {
        super(presenter.view);
        this.presenter = presenter;
    }

    public RippleViewHolder(View view) {
        super(view);
    }
}
