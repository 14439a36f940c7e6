/*
 * Sets spacing around waterfall cards in a RecyclerView. Each item always gets a bottom gap from a
 * dimension resource. When the list uses a vertical staggered grid with exactly two spans, items
 * also get side insets chosen by their column, so the outer edges and the gap between columns can
 * differ.
 */
package com.garrimex.waterfall.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.garrimex.android.R;

public class StaggeredDecoration extends RecyclerView.ItemDecoration {
    private Paint mDividerPaint;



    /**
     * Outer inset, applied on the screen-edge side of each column.
     */
    private int mDividerBothSidesSize;
    /**
     * Inner inset, applied on the side facing the other column.
     */
    private int mDividermiddleSize;
    private int mBottomDividerSize ;

    private Context mCtx;
    public StaggeredDecoration(Context context) {
        mCtx = context;
        mDividerPaint = new Paint();
        mDividerPaint.setColor(context.getResources().getColor(R.color.transparent));
        //分割线两侧宽度
        mDividerBothSidesSize = context.getResources().getDimensionPixelSize(R.dimen.waterfall_bothSides_width);
        mBottomDividerSize = context.getResources().getDimensionPixelSize(R.dimen.waterfall_bottom_height);
        //分割线中间宽度
        mDividermiddleSize = context.getResources().getDimensionPixelSize(R.dimen.waterfall_middle_width);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Read through the helper, so a GridLayoutManager also reports its span count; the side
        // insets below still apply only to a staggered grid.
        int spanCount = getSpanCount(parent);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager != null &&   layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            int spanCount2 = staggeredGridLayoutManager.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            if(staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL){
                int spanIndex = layoutParams.getSpanIndex();
                // Two-column case. For example, with an outer size of 12px and an inner size of
                // 4px, the left column gets left 12 and right 4, and the right column gets left 4
                // and right 12. That gives 12px at each edge and 8px between the cards. Other span
                // counts get no side insets.
                if(spanCount == 2) {
                    if(spanIndex==0){
                        rect.right = mDividermiddleSize;
                        rect.top = 0;
                        rect.left = mDividerBothSidesSize;
                    }else {
                        rect.right = mDividerBothSidesSize;
                        rect.top = 0;
                        rect.left = mDividermiddleSize;
                    }
                }
            }


        }

        // Set for every item, whatever the layout manager, so rows are spaced even in a plain
        // list.
        rect.bottom = mBottomDividerSize;

    }

    /**
     * Falls back to 1 when the layout manager is null or neither grid type.
     */
    private int getSpanCount(RecyclerView parent){
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        }else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return  spanCount;
    }
}
