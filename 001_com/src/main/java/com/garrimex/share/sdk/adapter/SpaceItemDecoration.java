/*
 * Gives every item mSpace pixels on its right and only the adapter's first item leftSpace pixels
 * on its left. Both values start at 0 until the two setters are called.
 */
package com.garrimex.share.sdk.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;
    int leftSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.right = mSpace;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = leftSpace;
        }
        //设置左边的为0为的条目才有边距
    }

    public void SetSpace(int space) {
        this.mSpace = space;
    }

    public void SetFirSpace(int dp_21) {
        this.leftSpace = dp_21;
    }
}
