/*
 * File helpers that treat null or empty paths as failure and return false or an empty string
 * instead of throwing.
 */
package com.garrimex.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * 外部存储上的应用目录 {@code <external>/<appName>/<subDir>/}（以分隔符结尾），不可用时返回空串。
     */
    public static String getExternalContentDirectory(Context context, String appName, String subDir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            return "";
        }
        // A null appName adds an empty path part, so the directory becomes <external>/<subDir>.
        File dir = new File(new File(base, appName == null ? "" : appName), subDir);
        // An existing directory is used as it is; when mkdirs fails, the caller gets an empty
        // string.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean mkdir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success; a plain file at that path makes mkdirs fail.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A missing file returns false and nothing is attempted.
        return file.exists() && file.delete();
    }
}
