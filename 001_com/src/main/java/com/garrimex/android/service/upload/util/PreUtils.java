/*
 * Saves and reads string values in the app's private SharedPreferences file, named after the
 * package name plus "_preferences", through the context held by RippleApi. That singleton's
 * context must be set before either method is called.
 */
package com.garrimex.android.service.upload.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrimex.base.RippleApi;

/**
 * SharePreference存储工具类
 */

public class PreUtils {
    private static final String TAG = PreUtils.class.getSimpleName();

    public static void savePreference(String key, String value) {
        SharedPreferences.Editor editor = RippleApi.getInstance().context.getSharedPreferences(RippleApi.getInstance().context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        // apply writes to disk asynchronously, but later reads in the same process see the new
        // value at once.
        editor.putString(key, value).apply();
    }

    public static String getPreference(String key) {
        SharedPreferences sharedPreferences =  RippleApi.getInstance().context.getSharedPreferences(RippleApi.getInstance().context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        // A key that was never saved returns an empty string rather than null.
        return sharedPreferences.getString(key, "");
    }
}
