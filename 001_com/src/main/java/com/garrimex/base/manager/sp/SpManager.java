/*
 * Wraps one private SharedPreferences file in a process-wide singleton with typed get and set
 * overloads. init has to run before getInstance, which returns null until then; a repeated init
 * call keeps the first instance. Writes use apply, so the new value can be read at once and is
 * written to disk in the background.
 */
package com.garrimex.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：所有键值存于同一个文件，需先调用 {@link #init(Context)}。
 */
public class SpManager {

    private static final String SP_NAME = "garrimex_sp";

    private static SpManager instance;

    private final SharedPreferences sp;

    /**
     * Using the application context means the singleton keeps no reference to an activity.
     */
    private SpManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling init at the same moment still create only one
     * instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SpManager(context);
        }
    }

    public static SpManager getInstance() {
        return instance;
    }

    public String get(String key) {
        return get(key, null);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * The overload is chosen by the type of the default, so get(key, 0) reads an int. A value
     * stored with the long setter must be read with a long default such as 0L, because
     * SharedPreferences throws ClassCastException when a key is read as the wrong type.
     */
    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * -1 when the key was never set.
     */
    public long getLong(String key) {
        return sp.getLong(key, -1);
    }

    public boolean getBool(String key) {
        return sp.getBoolean(key, false);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
