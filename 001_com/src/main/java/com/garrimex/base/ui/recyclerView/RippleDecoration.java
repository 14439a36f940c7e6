/*
 * Divider setup for BaseDecoration that puts a gap of decoration_margin height, painted with the
 * decoration_color resource, above every item except the first. Both values are read once, from
 * RippleApi's context, in the constructor.
 */
package com.garrimex.base.ui.recyclerView;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;

public class RippleDecoration extends BaseDecoration {

    private Drawable divider;
    private int margin;

    public RippleDecoration() {
        Resources resources = RippleApi.getInstance().context.getResources();
        divider = resources.getDrawable(R.color.decoration_color);
        margin = resources.getDimensionPixelOffset(R.dimen.decoration_margin);
    }

    @Override
    protected boolean getDividerShown(int viewType, int row) {
        return true;
    }

    @Override
    protected Direction getDividerDirection(int viewType, int row) {
        return Direction.TOP;
    }

    @Override
    protected Drawable getDividerDrawable(int viewType, int row) {
        return divider;
    }

    @Override
    protected int getDividerHeight(int viewType, int row) {
        // Row 0 gets height 0, so the first item has neither an offset nor a drawn divider.
        return row == 0 ? 0 : margin;
    }
}
