/*
 * A StateListDrawable that pairs each added state with an optional ColorFilter and applies that
 * filter whenever the state's drawable is selected. addState counts the states, so
 * addStateWithFilter can key each filter by the index its state receives. selectDrawable then
 * swaps filters and restores the previous one if the selection fails.
 */
package com.youku.usercenter.passport.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * 根据状态演色的Drawble
 */
public class ColorFilterStateDrawable extends StateListDrawable {
    private int checkedIndex = -1;
    private int stateCount = 0;
    private SparseArray<ColorFilter> colorFilters = new SparseArray<>();

    public ColorFilterStateDrawable() {
        super();
    }

    private ColorFilter getFilterForState(int index) {
        return colorFilters != null ? colorFilters.get(index) : null;
    }

    public void addStateWithFilter(int[] stateSet, Drawable drawable, ColorFilter filter) {
        // The index is read before addState raises stateCount, so it matches the new state's
        // position; the first call stores its filter under 0.
        int index = stateCount;
        addState(stateSet, drawable);
        colorFilters.put(index, filter);
    }

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        stateCount++;
    }

    @Override
    public boolean selectDrawable(int index) {
        if (checkedIndex != index) {
            // The filter is set before super.selectDrawable so the newly chosen drawable is drawn
            // with it; selecting the current index again skips this step.
            setColorFilter(getFilterForState(index));
        }
        boolean hasSelected = super.selectDrawable(index);

        if (getCurrent() != null) {
            // When selection fails but a drawable is still current, the last good index and its
            // filter are kept.
            checkedIndex = hasSelected ? index : checkedIndex;
            if (!hasSelected) {
                setColorFilter(getFilterForState(checkedIndex));
            }
        } else if (getCurrent() == null) {
            checkedIndex = -1;
            setColorFilter(null);
        }
        return hasSelected;
    }
}
