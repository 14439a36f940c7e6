/*
 * Binds one part of a card to a Model. CardPresenter gives each instance a view and a weak link
 * back to itself, then calls internalBind and internalUnbind as the card is bound and recycled,
 * and these wrap the subclass hooks bind and unbind. The hasBind flag makes a rebind run the
 * unbind step first, so a subclass sees unbind before each later bind.
 */
package com.garrimex.base.ui.presenter;

import android.view.View;

import com.garrimex.base.RippleApi;
import com.garrimex.base.model.Model;

import java.lang.ref.WeakReference;

public abstract class BasePresenter {

    /**
     * Held weakly so this presenter does not keep its card alive; getCardPresenter returns null
     * before setCardPresenter is called or once the card has been collected.
     */
    private WeakReference<CardPresenter> cardPresenterWeakReference;
    private Model model;
    private View view;
    private boolean hasBind = false;

    public void setView(View view) {
        // A null view throws only in debug mode; otherwise it is stored and view() returns null.
        if (view == null && RippleApi.getInstance().isDebug()) {
            throw new IllegalArgumentException("BasePresenter view = null");
        }

        this.view = view;
    }

    public void setCardPresenter(CardPresenter cardPresenter) {
        this.cardPresenterWeakReference = new WeakReference<>(cardPresenter);
    }

    public CardPresenter getCardPresenter() {
        return cardPresenterWeakReference != null ? cardPresenterWeakReference.get() : null;
    }

    public View view() {
        return view;
    }

    public final Model model() {
        return model;
    }

    /**
     * Should be called by RippleKit during {@link CardPresenter#bind(Model)}.
     */
    void internalBind(Model model) {
        if (hasBind) {
            internalUnbind();
            if (hasBind && RippleApi.getInstance().isDebug()) {
                throw new IllegalArgumentException(
                        "must call super.unbind() in the method of unbind()");
            }
        }
        // The model is set before bind runs, so model() is already usable inside the subclass
        // hook.
        this.model = model;
        bind(model);
        hasBind = true;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    void internalUnbind() {
        // The subclass hook runs while model() still returns the old model; the model is cleared
        // only afterwards.
        unbind();
        model = null;
        hasBind = false;
    }

    /**
     * Should be called by RippleKit during {@link CardPresenter#unbind()}.
     */
    protected void unbind() {
    }

    /**
     * Bind the model to the CardPresenter.
     */
    protected abstract void bind(Model model);
}
