/*
 * Holds a single helper that saves a SharedPreferences editor with apply, which writes in the
 * background and returns no result.
 */
package com.garrimex.gondar.base.player.util;

import android.content.SharedPreferences;

/**
 * 播放器公用小工具
 */
public class Utilities {

    /**
     * 异步提交 SharedPreferences 的修改
     */
    public static void applySharedPreference(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
