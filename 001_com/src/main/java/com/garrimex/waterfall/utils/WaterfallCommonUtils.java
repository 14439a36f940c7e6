/*
 * Formats a double to one decimal place, rounding half up, for display.
 */
package com.garrimex.waterfall.utils;

import java.math.BigDecimal;

/**
 * 瀑布流通用工具
 */
public class WaterfallCommonUtils {

    /**
     * 保留一位小数（四舍五入），如 2.46 得 "2.5"，1.0 得 "1.0"
     */
    public static String formatDouble(double value) {
        // valueOf goes through the decimal string form, so 2.45 gives "2.5".
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }
}
