/*
 * Wraps a RecyclerView adapter so the list shows an optional header view before its items and an
 * optional footer view after them. WrapperAdapter is an inner class that reads the helper's
 * headerView and footerView on every call, so setting or removing them only needs a full refresh.
 * It maps each list position to a base adapter position by subtracting one when a header is
 * present. It forwards binds, ids, view types and holder lifecycle calls to the base adapter, and
 * shifts the base adapter's change notices the other way. The RecyclerView must be given
 * wrapperAdapter, not the base adapter.
 */
package com.garrimex.base.ui.recyclerView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HeaderFooterHelper<T extends RecyclerView.ViewHolder> {

    public View headerView;
    public View footerView;
    public WrapperAdapter wrapperAdapter;

    /**
     * Null is ignored here, so removeHeader is the way to clear the header; the wrapper already
     * exists because the constructor creates it.
     */
    public void setHeader(View view) {
        if (view != null) {
            headerView = view;
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void setFooter(View view) {
        if (view != null) {
            footerView = view;
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooter() {
        footerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    public void removeHeader() {
        headerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * The creator turns the header or footer view into a holder of the base adapter's holder type.
     */
    public HeaderFooterHelper(RecyclerView.Adapter<T> adapter, HeaderFooterHolderCreator<T> creator) {
        wrapperAdapter = new WrapperAdapter(adapter, creator);
    }

    public class WrapperAdapter extends RecyclerView.Adapter<T> {
        /**
         * These are the header and footer types; base adapter view types are returned unchanged,
         * so they must differ from these values.
         */
        private static final int VIEW_TYPE_HEADER = 1;
        private static final int VIEW_TYPE_FOOTER = 2;
        private static final int VIEW_TYPE_BASIC_OFFSET = 3;

        private final RecyclerView.Adapter<T> baseAdapter;
        private final HeaderFooterHolderCreator<T> creator;

        private WrapperAdapter(RecyclerView.Adapter<T> baseAdapter, HeaderFooterHolderCreator<T> creator) {
            this.creator = creator;
            assert baseAdapter != null;
            this.baseAdapter = baseAdapter;
            // The base adapter's notices reach the list shifted past the header.
            baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    // Example: with a header, base items 2 to 4 changing are reported as list
                    // positions 3 to 5.
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
                }
            });
        }

        private int headerCount() {
            return headerView != null ? 1 : 0;
        }

        public boolean isHeader(int position) {
            return headerView != null && position == 0;
        }

        public boolean isFooter(int position) {
            // The footer is the last position of the full count, which includes the header; a
            // header, three items and a footer give five positions, with the footer at 4.
            return footerView != null && position == getItemCount() - 1;
        }

        @Override
        public void onBindViewHolder(T holder, int position, List<Object> payloads) {
            if (!isHeader(position) && !isFooter(position)) {
                // Header and footer holders wrap prebuilt views, so nothing is bound to them.
                baseAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position, payloads);
            }
        }

        @Override
        public int getItemViewType(int realPosition) {
            // Example with a header and three base items: position 0 is the header, and positions
            // 1 to 3 ask the base adapter for 0 to 2.
            return isHeader(realPosition) ? VIEW_TYPE_HEADER :
                    isFooter(realPosition) ? VIEW_TYPE_FOOTER :
                            baseAdapter.getItemViewType(headerView != null ? realPosition - 1 : realPosition);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            baseAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public long getItemId(int position) {
            // -1 is RecyclerView.NO_ID, which the header and footer get.
            return isHeader(position) || isFooter(position) ? -1 :
                    baseAdapter.getItemId(headerView != null ? position - 1 : position);
        }

        @Override
        public void onViewRecycled(T holder) {
            baseAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(T holder) {
            return baseAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(T holder) {
            baseAdapter.onViewAttachedToWindow(holder);
            // In a StaggeredGridLayoutManager the header and footer are set to span all columns
            // when attached; the holder's layout position decides whether it is one of them.
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }

        private void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                    if (p != null) {
                        p.setFullSpan(true);
                    }
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(T holder) {
            baseAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                // In a grid the header and footer take the whole row and every other item takes
                // one span; this replaces any span lookup already set on the manager.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isHeader(position) || isFooter(position) ?
                                gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public T onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer holders come from the creator around the stored view; all other
            // types go to the base adapter.
            return viewType == VIEW_TYPE_HEADER ? creator.generateHolder(headerView) :
                    viewType == VIEW_TYPE_FOOTER ? creator.generateHolder(footerView) :
                            baseAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(T holder, int position) {
            if (!isHeader(position) && !isFooter(position)) {
                baseAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position);
            }
        }

        @Override
        public int getItemCount() {
            // Example: three base items with both a header and a footer give five.
            return baseAdapter.getItemCount()
                    + (headerView != null ? 1 : 0)
                    + (footerView == null ? 0 : 1);
        }
    }

    public interface HeaderFooterHolderCreator<T> {
        T generateHolder(View view);
    }
}
