/*
 * Holds the root view of one card and the BasePresenters bound to parts of it, and forwards bind,
 * unbind, show and hide to each of them in the order they were added. Parts are keyed by view id:
 * id 0 means the whole card view, and a positive id means the child found with findViewById.
 * pageData is set by the adapter that creates the card, and each part can reach it through
 * getCardPresenter.
 */
package com.garrimex.base.ui.presenter;

import android.support.annotation.NonNull;
import android.view.View;

import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.utils.ModelUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CardPresenter {

    public final View view;
    public PageData pageData;
    private final List<BasePresenter> binders;

    public CardPresenter(View view) {
        this.view = view;
        binders = new LinkedList<>();
    }

    public void bind(Model model) {
        // The model and this presenter are handed to ModelUtils for the root view before any part
        // binds.
        ModelUtils.bindModel(this.view, model);
        ModelUtils.bindCardPresenter(this.view, this);

        for (BasePresenter b : binders) {
            b.internalBind(model);
        }
    }

    public void unbind() {
        for (BasePresenter binder : binders) {
            binder.internalUnbind();
        }
    }

    public void onShow() {
        for (BasePresenter binder : binders) {
            binder.onShow();
        }
    }

    public void onHide() {
        for (BasePresenter binder : binders) {
            binder.onHide();
        }
    }

    /**
     * The 0 here is a view id, not a list index: the part binds to the whole card and is appended
     * at the end of the list.
     */
    public CardPresenter add(BasePresenter binder) {
        return add(0, binder);
    }

    public CardPresenter add(int viewId, BasePresenter basePresenter) {
        return set(viewId, basePresenter, false);
    }

    public CardPresenter replace(int viewId, BasePresenter basePresenter) {
        return set(viewId, basePresenter, true);
    }

    /**
     * Removes every part whose view has this id, not just the first one.
     */
    public CardPresenter remove(int viewId) {
        Iterator<BasePresenter> iterator = binders.iterator();
        while (iterator.hasNext()) {
            BasePresenter b = iterator.next();
            if (b.view().getId() == viewId) {
                b.unbind();
                iterator.remove();
            }
        }
        return this;
    }

    private CardPresenter set(int viewId, @NonNull BasePresenter presenter, boolean replace) {
        if (replace) {
            remove(viewId);
        }

        // findViewById returns null when no child has the id, and BasePresenter.setView rejects a
        // null view in debug mode.
        presenter.setView(viewId > 0 ? view.findViewById(viewId) : view);
        binders.add(presenter);
        presenter.setCardPresenter(this);

        return this;
    }

    public BasePresenter get(int viewId) {
        // Shortcut for a card with one part: id 0 returns that part whatever its view's id is, as
        // for a card built with a single add(presenter).
        if (viewId == 0 && binders.size() == 1) {
            return binders.get(0);
        }
        for (BasePresenter binder : binders) {
            if (binder.view().getId() == viewId) {
                return binder;
            }
        }
        return null;
    }

}
