/*
 * Stores typed values in a SharedPreferences store that the subclass supplies. Each setter passes
 * check first, then builds a one-entry editor through its Impl helper. The plain setter hands that
 * editor to Utilities.applySharedPreference, while the Sync variant commits it. Getters return the
 * caller's default whenever check fails.
 */
package com.garrimex.gondar.base.player.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrimex.gondar.base.player.util.Utilities;

public abstract class AbstractSPSetting {

    /**
     * May return null; check treats a null store as unusable, so the keyed methods then do
     * nothing.
     */
    protected abstract SharedPreferences getSharedPreferences();

    /**
     * Guards every keyed method: a null store, or a null or empty key, makes the setters no-ops,
     * the getters return defaultValue and contains return false.
     */
    private boolean check(String key) {
        return getSharedPreferences() != null && !TextUtils.isEmpty(key);
    }

    private void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            Utilities.applySharedPreference(editor);
        }
    }

    /**
     * commit writes on the calling thread; its boolean result is dropped, so a failed write goes
     * unreported.
     */
    private void commit(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.commit();
        }
    }

    /**
     * The Impl helpers call getSharedPreferences() without a null test, so they are only reached
     * after check has passed; each call opens a fresh editor holding a single put.
     */
    private SharedPreferences.Editor setLongValueImpl(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        return editor;
    }

    public void setLongValue(String key, long value) {
        if (check(key)) {
            apply(setLongValueImpl(key, value));
        }
    }

    public void setLongValueSync(String key, long value) {
        if (check(key)) {
            commit(setLongValueImpl(key, value));
        }
    }

    /**
     * For example, with key "k" never written, getLongValue("k", 7) returns 7. If "k" holds a
     * value of another type, SharedPreferences.getLong throws ClassCastException.
     */
    public long getLongValue(String key, long defaultValue) {
        if (check(key)) {
            return getSharedPreferences().getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private SharedPreferences.Editor setIntValueImpl(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        return editor;
    }

    public void setIntValue(String key, int value) {
        if (check(key)) {
            apply(setIntValueImpl(key, value));
        }
    }

    public void setIntValueSync(String key, int value) {
        if (check(key)) {
            commit(setIntValueImpl(key, value));
        }
    }

    public int getIntValue(String key, int defaultValue) {
        if (check(key)) {
            return getSharedPreferences().getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private SharedPreferences.Editor setFloatValueImpl(String key, float value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putFloat(key, value);
        return editor;
    }

    public void setFloatValue(String key, float value) {
        if (check(key)) {
            apply(setFloatValueImpl(key, value));
        }
    }

    public void setFloatValueSync(String key, float value) {
        if (check(key)) {
            commit(setFloatValueImpl(key, value));
        }
    }

    public float getFloatValue(String key, float defaultValue) {
        if (check(key)) {
            return getSharedPreferences().getFloat(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private SharedPreferences.Editor setBooleanValueImpl(String key,
                                                         boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        return editor;
    }

    public void setBooleanValue(String key, boolean value) {
        if (check(key)) {
            apply(setBooleanValueImpl(key, value));
        }
    }

    public void setBooleanValueSync(String key, boolean value) {
        if (check(key)) {
            commit(setBooleanValueImpl(key, value));
        }
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (check(key)) {
            return getSharedPreferences().getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Per the Android SharedPreferences contract, putString with a null value removes the key
     * instead of storing null.
     */
    private SharedPreferences.Editor setStringValueImpl(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        return editor;
    }

    public void setStringValue(String key, String value) {
        if (check(key)) {
            apply(setStringValueImpl(key, value));
        }
    }

    public void setStringValueSync(String key, String value) {
        if (check(key)) {
            commit(setStringValueImpl(key, value));
        }
    }

    public String getStringValue(String key, String defaultValue) {
        if (check(key)) {
            return getSharedPreferences().getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public boolean contains(String key) {
        if (check(key)) {
            return getSharedPreferences().contains(key);
        } else {
            return false;
        }
    }

    /**
     * Unlike the keyed methods this skips check, so it needs a non-null store; it removes every
     * key in that store.
     */
    public void clear() {
        apply(getSharedPreferences().edit().clear());
    }

    /**
     * Same as clear but committed synchronously on the calling thread.
     */
    public void clearSync() {
        commit(getSharedPreferences().edit().clear());
    }
}
