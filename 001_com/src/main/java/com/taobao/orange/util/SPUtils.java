/*
 * Wraps the private orange_ips SharedPreferences in an eagerly created singleton. Every read,
 * write and removal goes through the one preferences handle obtained in the constructor.
 */
package com.taobao.orange.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.GlobalOrange;

/**
 * SPUtils单例
 * 封装SharedPreferences工具类
 */
public class SPUtils {

    private final static String ORANGE_PREFERENCE = "orange_ips";

    private static SPUtils sSPUtils = new SPUtils();

    private SharedPreferences preferences;

    private SPUtils() {
        // The context is read once, when the class is first initialized. If GlobalOrange has no
        // context at that point, preferences stays null and every method then does nothing or
        // returns the default.
        if (GlobalOrange.getInstance().getContext() != null) {
            preferences = GlobalOrange.getInstance().getContext().getSharedPreferences(ORANGE_PREFERENCE, Activity.MODE_PRIVATE);
        }
    }

    /**
     * 获取SPUtils单例
     */
    public static SPUtils getInstance() {
        return sSPUtils;
    }

    /**
     * 获取SP指定字段值
     */
    public String getString(String key, String defaultString) {
        // Null or empty keys return the default instead of reaching SharedPreferences.
        if (preferences == null || TextUtils.isEmpty(key)) {
            return defaultString;
        }
        return preferences.getString(key, defaultString);
    }

    /**
     * 保存字段到SP
     */
    public void putString(String key, String value) {
        if (preferences == null || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // success result is reported.
        editor.apply();
    }

    /**
     * 移除SP指定字段数据
     */
    public void remove(String key) {
        if (preferences == null || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
