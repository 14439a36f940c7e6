/*
 * Tunes the app bar's fling handling by remembering the direction of the latest nested pre-scroll
 * and forcing the fling velocity's sign to match it. For downward (negative) flings started from a
 * RecyclerView, it also sets the consumed flag from how far the list is scrolled, then hands
 * everything to the base behavior.
 */
package com.garrimex.usercenter.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AppbarBehavior extends AppBarLayout.Behavior {

	/**
	 * Adapter position that the first shown list child must exceed for a downward fling to be
	 * passed on as consumed.
	 */
	private static final int TOP_CHILD_FLING_THRESHOLD = 3;

	/**
	 * True when the last pre-scroll had dy > 0; dy of 0 counts as not positive.
	 */
	private boolean isPositive;

	public AppbarBehavior() {

		super();
	}

	public AppbarBehavior(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {

		return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {

		super.onStopNestedScroll(coordinatorLayout, abl, target);
	}

	@Override
	public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {

		// Example: velocityY -800 after a pre-scroll with dy 12 becomes 800; 800 after dy -5
		// becomes -800; 0 stays 0.
		if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
			velocityY = -velocityY;
		}
		if (target instanceof RecyclerView && velocityY < 0) {
			final RecyclerView recyclerView = (RecyclerView) target;
			final View firstChild = recyclerView.getChildAt(0);
			final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
			// Example: first child at position 5 gives 5 > 3, so consumed is true; position 2
			// gives false.
			consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;

		}
		return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed) {

		super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed);
		// Recorded after the base call, so the next fling uses this direction.
		isPositive = dy > 0;
	}
}
