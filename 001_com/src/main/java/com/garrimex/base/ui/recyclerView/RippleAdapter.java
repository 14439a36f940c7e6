/*
 * Base adapter whose items are Models drawn as cards. getItemViewType turns a model's template
 * into a view type through the global CardFactory, onCreateViewHolder builds the matching
 * CardPresenter, and binding, recycling, attach and detach are forwarded to that presenter as
 * bind, unbind, onShow and onHide. Subclasses supply getItem, getItemCount and setPageData. Every
 * bound holder is remembered, so recycleAllViews can unbind them all at once.
 */
package com.garrimex.base.ui.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garrimex.base.RippleApi;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.presenter.CardFactory;
import com.garrimex.base.ui.presenter.CardPresenter;
import com.garrimex.base.utils.DP;

import java.util.HashSet;
import java.util.Set;

public abstract class RippleAdapter extends RecyclerView.Adapter<RippleViewHolder> {

    private final Set<RippleViewHolder> viewHolders = new HashSet<RippleViewHolder>();

    @Override
    public RippleViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new RippleViewHolder(onCreateViewPresenter(group, viewType));
    }

    @Override
    public void onBindViewHolder(RippleViewHolder holder, int position) {
        // The HashSet keeps a holder that is bound several times only once.
        viewHolders.add(holder);
        Model model = getItem(position);

        // Holders made with the View constructor have no presenter; they are logged and left
        // unbound.
        if (holder.presenter != null) {
            holder.presenter.bind(model);
        } else {
            DP.e("onBindViewHolder error, presenter is null, position=" + position);
        }
    }

    @Override
    public void onViewRecycled(RippleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null && holder.presenter != null) {
            holder.presenter.unbind();
        } else if (RippleApi.getInstance().isDebug()) {
            DP.e("onViewRecycled error, " + (holder == null ? "holder" : "holder.presenter is null"));
        }
    }

    public void recycleAllViews() {
        // Goes through onViewRecycled, so subclass overrides of it also run; the set is cleared
        // afterwards.
        for (RippleViewHolder holder : viewHolders) {
            onViewRecycled(holder);
        }
        viewHolders.clear();
    }

    @Override
    public void onViewAttachedToWindow(RippleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null && holder.presenter != null) {
            holder.presenter.onShow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RippleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null && holder.presenter != null) {
            holder.presenter.onHide();
        }
    }

    @Override
    public int getItemCount() {
        // Subclasses provide the real count; this base reports an empty list.
        return 0;
    }

    public abstract Model getItem(int position);

    @Override
    public final int getItemViewType(int position) {
        Model model = getItem(position);
        // Final, so subclasses cannot change the mapping: a model's template gives its view type,
        // and a null model or an unknown template gives UNKNOWN_VIEW_TYPE, which the factory
        // builds as the fallback card.
        return model != null ? RippleApi.getInstance().getCardFactory().getViewType(model.getTemplate()) :
                CardFactory.UNKNOWN_VIEW_TYPE;
    }

    protected CardPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
        CardPresenter presenter = RippleApi.getInstance().getCardFactory().build(parent, viewType);
        // The hook runs before the holder exists, so the page data is in place before the first
        // bind.
        setPageData(presenter);
        return presenter;
    }

    public abstract void setPageData(CardPresenter presenter);
}
