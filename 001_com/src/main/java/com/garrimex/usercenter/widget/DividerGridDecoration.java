/*
 * Gives each cell of a three-column grid a 1dp bottom gap and splits 1dp of horizontal space by
 * column. Every column loses the same width, and neighbouring columns sit exactly 1dp apart.
 */
package com.garrimex.usercenter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.base.utils.DPUtils;

/**
 * 个人页三列视频格子的间隔：列与列之间、行与行之间各 1dp
 */
public class DividerGridDecoration extends RecyclerView.ItemDecoration {

    private static final int SPAN_COUNT = 3;

    private final int mSpace;

    public DividerGridDecoration(Context context) {
        mSpace = DPUtils.dp2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            // The span index from GridLayoutManager is preferred because it stays correct even
            // when items span more than one column.
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else {
            // This fallback, adapter position modulo 3, matches the column only while every item
            // takes a single span.
            column = parent.getChildAdapterPosition(view) % SPAN_COUNT;
        }
        // 每列分到的左右间隔之和相同，三列之间各留 mSpace
        outRect.left = column * mSpace / SPAN_COUNT;
        // With mSpace = 3px, column 0 gets left 0 and right 3-1=2, column 1 gets 1 and 3-2=1, and
        // column 2 gets 2 and 3-3=0. Each column totals 2px, and each gap between columns is 2+1
        // or 1+2 = 3px.
        outRect.right = mSpace - (column + 1) * mSpace / SPAN_COUNT;
        outRect.top = 0;
        outRect.bottom = mSpace;
    }
}
