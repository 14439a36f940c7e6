/*
 * Int-keyed parameter bag backed by a SparseArray. put returns the bag so calls chain, and get
 * returns null for a missing key.
 */
package com.garrimex.gondar.player.player.base;

import android.util.SparseArray;

/**
 * Message 和 Command 的参数包，键见 UcParamsKey
 */
public class UcParams {

    private final SparseArray<Object> mValues = new SparseArray<>();

    public static UcParams obtain() {
        return new UcParams();
    }

    public UcParams put(int key, Object value) {
        mValues.put(key, value);
        return this;
    }

    public Object get(int key) {
        return mValues.get(key);
    }

    /**
     * 参数包为 null 或没有该键时返回默认值
     */
    public static Object get(UcParams params, int key, Object defaultValue) {
        if (params == null) {
            return defaultValue;
        }
        Object value = params.get(key);
        // A key stored with a null value also yields the default, since null and missing look
        // alike here.
        return value != null ? value : defaultValue;
    }
}
