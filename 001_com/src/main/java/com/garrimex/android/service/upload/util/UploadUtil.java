/*
 * Logging and emptiness helpers for the upload module. Video and image messages go to two separate
 * log tags. Debug output is written only while UploadConfig.DEBUG_MODE_OPENED is set at the time
 * of the call, and error output is always written.
 */
package com.garrimex.android.service.upload.util;

import android.util.Log;

import com.garrimex.base.service.upload.config.UploadConfig;

import org.json.JSONArray;

import java.util.Collection;

/**
 * 上传模块的日志与判空工具
 */
public class UploadUtil {
    private static final String TAG = "UploadVideo";
    private static final String TAG_IMAGE = "UploadImage";

    /**
     * 调试日志，仅在 UploadConfig.DEBUG_MODE_OPENED 打开时输出
     */
    public static void outD(String msg) {
        if (UploadConfig.DEBUG_MODE_OPENED) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Error logs ignore the debug switch.
     */
    public static void outE(String msg) {
        Log.e(TAG, msg);
    }

    public static void outImageD(String msg) {
        if (UploadConfig.DEBUG_MODE_OPENED) {
            Log.d(TAG_IMAGE, msg);
        }
    }

    public static void outImageE(String msg) {
        Log.e(TAG_IMAGE, msg);
    }

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * null、空字符串或空集合
     */
    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        // Any other type returns false here, so an empty Map or array counts as present.
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        return false;
    }
}
