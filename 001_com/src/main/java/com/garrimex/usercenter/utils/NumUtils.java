/*
 * Shortens counts to one decimal: above 99,999,999 in 亿, above 9,999 in 万, else plain digits; null
 * gives "0". Example: 123456 → 12.3456 → "12.3万".
 */
package com.garrimex.usercenter.utils;

public class NumUtils {
    public static String numberFormat(Long number){
        if (number != null) {
            if (number > 99999999) {
                return String.format("%.1f亿", number/100000000.0);
            } else if (number > 9999) {
                return String.format("%.1f万", number/10000.0);
            } else {
                return number.toString();
            }
        } else {
            return "0";
        }

    }
}
