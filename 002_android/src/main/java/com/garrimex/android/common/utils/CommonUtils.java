/*
 * String helpers: equality that handles null, where two nulls are equal and null differs from any
 * string, plus a state lookup that returns 0 for every input.
 */
package com.garrimex.android.common.utils;

public class CommonUtils {

    public static boolean equals(String s0, String s1) {
        boolean result = false;
        if (s0 == null && s1 == null) {
            result = true;
        } else if (s0 == null) {
            result = s1.equals(s0);
        } else {
            result = s0.equals(s1);
        }
        return result;
    }

    public static int getUploadInfoStateString(int state) {
        return 0;
    }
}
