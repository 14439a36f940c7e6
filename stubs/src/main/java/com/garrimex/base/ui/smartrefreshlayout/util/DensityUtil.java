// Stand-in for the SmartRefreshLayout library's DensityUtil class.
package com.garrimex.base.ui.smartrefreshlayout.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the system display density.
 */
public class DensityUtil {

    /**
     * Returns dpValue in pixels, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
