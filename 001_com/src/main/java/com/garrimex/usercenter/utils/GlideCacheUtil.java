/*
 * Reports and clears Glide's image cache through a singleton created on first use.
 * clearImageAllCache clears memory on the calling thread and empties the disk cache on a named
 * background thread. It then posts the outcome to the main thread, to whichever listener is set at
 * that moment. getCacheSize walks the cache folder on the calling thread and formats the total as
 * KB or MB.
 */
package com.garrimex.usercenter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存的大小查询与清除（设置页的“清除缓存”）
 */
public class GlideCacheUtil {

    /**
     * 清除结果，在主线程回调
     */
    public interface IClearCache {
        void success();

        void fail();
    }

    private static GlideCacheUtil instance;

    /**
     * One listener shared by all callers; a later set replaces it, and when it is null, results
     * are dropped.
     */
    private IClearCache mClearCacheListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    public void setIClearCacheLister(IClearCache listener) {
        this.mClearCacheListener = listener;
    }

    /**
     * 内存缓存在当前（主）线程清，磁盘缓存在后台线程清，完成后回调 IClearCache
     */
    public void clearImageAllCache(Context context) {
        // Uses the application context, so the background thread doesn't hold on to the caller.
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    // Glide's own disk clear runs first, then a direct delete of whatever is left
                    // in the folder; any exception reports fail.
                    Glide.get(appContext).clearDiskCache();
                    deleteFile(getCacheDir(appContext));
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                final boolean result = success;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is posted, not when the clearing
                        // started.
                        if (mClearCacheListener == null) {
                            return;
                        }
                        if (result) {
                            mClearCacheListener.success();
                        } else {
                            mClearCacheListener.fail();
                        }
                    }
                });
            }
        }, "uc-clear-image-cache").start();
    }

    /**
     * 磁盘缓存大小，如 "0.0KB"、"12.3MB"
     */
    public String getCacheSize(Context context) {
        long size = getFolderSize(getCacheDir(context.getApplicationContext()));
        // Sizes below 1 MiB are shown in KB, e.g. 524288 bytes gives "512.0KB" and 3145728 bytes
        // gives "3.0MB"; Locale.US keeps the dot as the decimal separator.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
    }

    /**
     * GlideConfig 用 InternalCacheDiskCacheFactory，缓存目录在应用 cache 目录下
     */
    private static File getCacheDir(Context context) {
        // Both the size count and the delete use this folder.
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    private static long getFolderSize(File file) {
        // A missing folder counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, which counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删掉缓存目录里的文件，目录本身留给 Glide
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subfolders are emptied first, since File.delete can't remove a non-empty
                // directory.
                if (child.isDirectory()) {
                    deleteFile(child);
                }
                // The delete result is ignored, so any file that can't be deleted stays without an
                // error being reported.
                child.delete();
            }
        }
    }
}
