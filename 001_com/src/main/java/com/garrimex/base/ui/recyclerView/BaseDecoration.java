/*
 * Draws one divider per RecyclerView item, above or below it, with subclasses choosing per view
 * type and position whether it shows, which side, how tall and which drawable. getItemOffsets
 * reserves the divider's height on that side and onDraw paints the drawable into that gap, so both
 * read the same hooks and must agree. The default hooks show nothing.
 */
package com.garrimex.base.ui.recyclerView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the list's width between its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // getChildAdapterPosition gives NO_POSITION (-1) for views without a current adapter
            // position, such as views being removed, and those get no divider.
            if (pos < 0 || pos > parent.getAdapter().getItemCount()) {
                continue;
            }

            int viewType = parent.getAdapter().getItemViewType(pos);
            boolean isDividerShown = getDividerShown(viewType, pos);
            Direction direction = getDividerDirection(viewType, pos);
            int dividerHeight = getDividerHeight(viewType, pos);
            Drawable dividerDrawable = getDividerDrawable(viewType, pos);

            // With a null drawable the space reserved by getItemOffsets stays empty, because
            // nothing is painted.
            if (isDividerShown && dividerHeight > 0 && dividerDrawable != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = 0;
                if (direction == Direction.TOP) {
                    // A TOP divider fills the gap just above the child: for example, child top 100
                    // and height 2 give bounds from 98 to 100.
                    top = child.getTop() - dividerHeight;
                } else if (direction == Direction.BOTTOM) {
                    // A BOTTOM divider starts below the child's bottom margin.
                    top = child.getBottom() + layoutParams.bottomMargin;
                }
                int bottom = top + dividerHeight;

                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos < 0 || pos > parent.getAdapter().getItemCount()) {
            return;
        }

        int viewType = parent.getAdapter().getItemViewType(pos);
        offsetItemView(outRect, view, parent, state, viewType, pos);
    }

    protected void offsetItemView(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int viewType, int position) {
        boolean isDividerShown = getDividerShown(viewType, position);
        Direction direction = getDividerDirection(viewType, position);
        int dividerHeight = getDividerHeight(viewType, position);

        // Example: BOTTOM with height 2 sets outRect to (0, 0, 0, 2), adding 2 pixels under the
        // item; a zero height leaves outRect untouched.
        if (isDividerShown && dividerHeight > 0) {
            if (direction == Direction.TOP) {
                outRect.set(0, dividerHeight, 0, 0);
            } else if (direction == Direction.BOTTOM) {
                outRect.set(0, 0, 0, dividerHeight);
            }
        }
    }

    protected boolean getDividerShown(int viewType, int row) {
        return false;
    }

    protected Direction getDividerDirection(int viewType, int row) {
        return Direction.BOTTOM;
    }

    protected int getDividerHeight(int viewType, int row) {
        return 0;
    }

    protected Drawable getDividerDrawable(int viewType, int row) {
        return null;
    }

    public enum Direction {
        TOP,
        BOTTOM
    }
}
