/*
 * Builds a card in two steps: createView makes the view under the parent, then createCardPresenter
 * wraps that same view in a CardPresenter.
 */
package com.garrimex.base.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

public abstract class CardProvider {

    public CardPresenter build(ViewGroup parent) {
        View view = createView(parent);
        return createCardPresenter(view);
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract CardPresenter createCardPresenter(View view);

}
