/*
 * Formats counts: below 10000 they stay plain digits, and from 10000 they become tens of thousands
 * with one decimal, so 15000 gives 1.5万.
 */
package com.garrimex.comment.common;

import java.text.DecimalFormat;

public class CommentUtils {
    public static String getCountFmt(long count) {
        String result = count + "";
        if (count >= 10000) {
            result = new DecimalFormat("0.0万").format(count / 10000f);
        }
        return result;
    }
}
