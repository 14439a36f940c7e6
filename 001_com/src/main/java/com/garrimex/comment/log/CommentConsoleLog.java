/*
 * Writes comment-module error messages, with an optional throwable, to Android's error log under
 * one fixed tag.
 */
package com.garrimex.comment.log;

import android.util.Log;

/**
 * Title:评论模块的Log
 * Description: 通过这个类打印log,
 */
public class CommentConsoleLog {
    private static final String TAG = "Coooment";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
