/*
 * Checks NumUtils.numberFormat: null gives "0", counts up to 9999 stay as plain digits, and larger
 * counts become 万 or 亿 with one decimal.
 */
package com.garrimex.usercenter.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumUtilsTest {

    @Test
    public void countsAreShownInWanAndYiWithOneDecimal() {
        assertEquals("0", NumUtils.numberFormat(null));
        assertEquals("9999", NumUtils.numberFormat(9999L));
        assertEquals("1.0万", NumUtils.numberFormat(10000L));
        // 123456 is 12.3456 万, shown with one decimal as 12.3万.
        assertEquals("12.3万", NumUtils.numberFormat(123456L));
        assertEquals("1.0亿", NumUtils.numberFormat(100000000L));
        assertEquals("1.5亿", NumUtils.numberFormat(150000000L));
    }
}
