/*
 * Static helpers that write error messages to the Android log under one fixed tag, formatting them
 * first when arguments are given.
 */
package com.garrimex.gondar.glue.util;

import android.util.Log;

public class GondarLogger {
    
    private static final String TAG = "Gondar";
     
    public static void e(String message, Object... arg) {
        // String.format throws if the message holds specifiers that the arguments cannot fill.
        Log.e(TAG, String.format(message, arg));
    }
    
    public static void e(String message) {
        Log.e(TAG, message);
    }
    
    public static void d(String message, Object... arg) {
    	String.format(message, arg);
    }
    
    public static void d(String message) {
    }
    
}
