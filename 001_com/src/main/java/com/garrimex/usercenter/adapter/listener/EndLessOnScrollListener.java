/*
 * Watches a RecyclerView laid out by a LinearLayoutManager and, once scrolling reaches the last
 * visible stretch of items, calls onLoadMore with the next page number, starting at 1. A loading
 * flag stops repeat requests until the item count grows past the count recorded after the last
 * load, or until more than 20 seconds pass since the last load or request.
 */
package com.garrimex.usercenter.adapter.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

	private int previousTotal = 0;                                    // The total number of items in the dataset after the last load
	private boolean loading = true;                                // True if we are still waiting for the last set of data to load.
	private int visibleItemCount, firstVisibleItem, totalItemCount;
	/**
	 * Time in milliseconds of the last load or request; starting at 0 lets the first scroll on an
	 * empty list clear the loading flag through the timeout.
	 */
	private long lastTs = 0;

	private int currentPage = 0;

	private LinearLayoutManager mLinearLayoutManager;

	public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {

		this.mLinearLayoutManager = linearLayoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

		super.onScrolled(recyclerView, dx, dy);

		visibleItemCount = recyclerView.getChildCount();
		totalItemCount = mLinearLayoutManager.getItemCount();
		firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

		if (loading) {
			// Growth in item count means the requested page has arrived.
			if (totalItemCount > previousTotal) {
				loading = false;
				lastTs = System.currentTimeMillis();
				previousTotal = totalItemCount;
			}
			//说明没有加载完毕，则判断是否超过20s，超过则重置状态

			isClearLoadingState();
		}


		// Example: 20 items, 5 children shown, first visible position 15 gives 15 <= 15, so page 1
		// is requested; an empty list reports position -1 and never triggers.
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
			currentPage++;
			onLoadMore(currentPage);
			lastTs = System.currentTimeMillis();
			loading = true;
		}
	}

	private void isClearLoadingState() {

		// Timeout is measured from lastTs, so a load that never adds items unblocks after 20
		// seconds.
		if (System.currentTimeMillis() - lastTs > 20 * 1000) {
			loading = false;
		}
	}


	public abstract void onLoadMore(int currentPage);
}
