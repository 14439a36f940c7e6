/*
 * Footer row that shows either a loading view or a retry view. setNetError and setLoading swap
 * which one is visible. A tap on the retry view calls the listener that the adapter copied in.
 */
package com.garrimex.comment.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.comment.CommentManager;

/**
 * loading more 的holder
 */
public class LoadingMoreHolder extends BaseViewHolder {


    private View loading;
    private View error;

    public CommentAdapter.LoadingMoreListener loadingMoreListener;

    public LoadingMoreHolder(ViewGroup parent, int resId, CommentManager commentManager) {
        super(parent, resId, commentManager);
        loading = itemView.findViewById(R.id.rip2_loading_view);
        error = itemView.findViewById(R.id.loading_refresh_fail_layout);

        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is called when the adapter had no listener at the time this holder was
                // created.
                if (loadingMoreListener != null)
                    loadingMoreListener.onLoadingMore();
            }
        });
    }

    public void setNetError() {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    public void setLoading() {
        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    @Override
    public void unBind() {
        super.unBind();
        // Recycling resets the row to the loading state, so a later display never starts on the
        // error view.
        setLoading();
    }
}
