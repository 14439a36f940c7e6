/*
 * Returns true only when a name's first character is below 0x80 and is not a digit; null or empty
 * names return false.
 */
package com.garrimex.android.music.utils;

import android.text.TextUtils;

/**
 * 音乐名称的分组判断
 */
public class StringMusicUtils {

    /**
     * 名称是否以英文字母或符号开头（不是数字，也不是中文等文字），这类名称归入英文组
     */
    public static boolean specialSymbols(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        char first = name.charAt(0);
        return !Character.isDigit(first) && first < 0x80;
    }
}
