/*
 * Feeds a RecyclerView from a PageData: the item count and items are read from it, dataObserver
 * turns its loading results into adapter notices, and new card presenters get a reference to it.
 * When the last item's view is attached, it asks the PageData to load more, so the list keeps
 * growing as it scrolls. recycleAllViews unbinds the cards and detaches from the PageData, after
 * which the list reports no items.
 */
package com.garrimex.base.ui.recyclerView;

import android.os.Handler;

import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.presenter.CardPresenter;

public class PageDataAdapter extends RippleAdapter {

    public PageData pageData;
    private DataObserver dataObserver = new DataObserver() {
        @Override
        public void onLoadingSuccess(OpParam param) {
            switch (param.op) {
                case ADD:
                    // An add at position 0 redraws everything, as for a first page; later adds are
                    // reported as the inserted range.
                    if (param.position == 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeInserted(param.position, param.count);
                    }
                    break;
                case REMOVE:
                    notifyItemRemoved(param.position);
                    break;
                case REFRESH:
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        protected void onLoadingError(OpParam param) {
            /* nothing to do */
        }
    };

    private final Handler handler = new Handler();

    @Override
    public void onViewAttachedToWindow(RippleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Example: with 10 items, attaching position 9 gives 9 + 1 >= 10 and starts a load.
        tryToLoadMore(holder.getAdapterPosition(), getItemCount());
    }

    @Override
    public void recycleAllViews() {
        super.recycleAllViews();
        if (pageData != null) {
            pageData.removeObserver(dataObserver);
        }
        pageData = null;
    }

    @Override
    public int getItemCount() {
        return pageData != null ? pageData.getCount() : 0;
    }

    @Override
    public Model getItem(int position) {
        return pageData != null ? pageData.getItem(position) : null;
    }

    @Override
    public void setPageData(CardPresenter presenter) {
        // Each presenter keeps the PageData that was set when it was created.
        presenter.pageData = pageData;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
        this.pageData.addObserver(dataObserver);
    }

    private void tryToLoadMore(int adapterPosition, int dataCount) {
        if (adapterPosition + 1 >= dataCount) {
            // Posting moves the load out of the attach callback, so any notices it triggers reach
            // the adapter after the current layout pass; the null check covers a recycleAllViews
            // that ran in between.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pageData != null) {
                        pageData.loadMore(false, "adapterAutoLoad");
                    }
                }
            });
        }
    }

}
