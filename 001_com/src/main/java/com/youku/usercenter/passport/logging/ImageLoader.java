/*
 * Lazily created singleton that puts images from URLs into ImageViews. display registers each view
 * in pendingViews under a key made from the URL's hash, then takes the drawable from an in-memory
 * LRU cache or starts a download. dispatchBitmap takes the whole waiting set for that key and
 * posts one main-thread task that sets the drawable on every view in it. All pendingViews changes
 * in display and dispatch lock ImageLoader.class. release clears the state and drops the instance;
 * after that, display on the old instance does nothing because its fields are null.
 */
package com.youku.usercenter.passport.logging;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.net.ImageDownloader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ImageLoader {
    private static volatile ImageLoader instance = null;
    /**
     * LruCache counts entries unless sizeOf is overridden, so this holds at most 10 drawables.
     */
    private LruCache<String, Drawable> bitmapCache = new LruCache<String, Drawable>(10);
    /**
     * Several displays of the same URL share one set, so one finished download reaches all the
     * views waiting at that moment.
     */
    private HashMap<String, HashSet<ImageView>> pendingViews = new HashMap<String, HashSet<ImageView>>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * Double-checked locking; the volatile field lets other threads see only a fully built
     * instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Removing the set under the lock hands each waiting view to a single dispatch. Views
     * registered after the removal start a new set and wait for a later result.
     */
    private void dispatchBitmap(String key, final Drawable drawable) {
        final Handler handler = mainHandler;
        final HashMap<String, HashSet<ImageView>> pv = pendingViews;

        if (pv != null) {
            HashSet<ImageView> views;
            synchronized (ImageLoader.class) {
                views = pv.remove(key);
            }
            if (views != null && views.size() > 0 && handler != null) {
                final HashSet<ImageView> copy = new HashSet<ImageView>(views);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ImageView view : copy) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
            }
        }
    }

    /**
     * Static synchronized locks ImageLoader.class, the same monitor used around pendingViews, so
     * release cannot interleave with those sections.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.clearAll();
            instance = null;
        }
    }

    private void clearAll() {
        if (mainHandler != null) {
            // A null token removes every queued callback, so image-setting tasks still pending are
            // dropped.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (pendingViews != null) {
            pendingViews.clear();
            pendingViews = null;
        }
        if (bitmapCache != null) {
            bitmapCache.evictAll();
            bitmapCache = null;
        }
    }

    public void display(ImageView view, String url) {
        if (!TextUtils.isEmpty(url) && bitmapCache != null && pendingViews != null && mainHandler != null) {
            final HashMap<String, HashSet<ImageView>> pv;
            final ImageView v = view;
            // The decimal string of url.hashCode() keys both the cache and the pending map.
            String key = String.valueOf(url.hashCode());
            final String ckey = key;
            synchronized (ImageLoader.class) {
                pv = pendingViews;
                HashSet<ImageView> views = pv.get(ckey);
                if (views == null) {
                    views = new HashSet<ImageView>();
                    pv.put(ckey, views);
                }
                // The view is registered before the cache lookup so that dispatchBitmap finds it
                // even on a cache hit.
                views.add(view);
            }
            Drawable drawable = bitmapCache.get(key);
            if (drawable != null) {
                dispatchBitmap(key, drawable);
            } else {
                Context context = PassportManager.getInstance().getContext();
                ImageDownloader downloader = new ImageDownloader(context);
                // A new download starts on every cache miss, even when the same key is already
                // loading; the first one to finish serves every view registered so far.
                downloader.load(url, new ImageDownloader.ImageLoadCallback() {
                    @Override
                    public void onError(int resultcode) {
                        // On error only this view is removed; the set stays in the map, possibly
                        // empty.
                        if (pendingViews != null) {
                            synchronized (ImageLoader.class) {
                                HashSet<ImageView> views = pendingViews.get(ckey);
                                if (views != null) {
                                    views.remove(v);
                                }
                            }
                        }
                    }

                    @Override
                    public void onImageLoaded(Map<String, List<String>> headers, byte[] bytes) {
                        // The bytes are decoded into a rounded drawable through DeviceInfo and
                        // then dispatched to every view waiting on this key.
                        Context context = PassportManager.getInstance().getContext();
                        RoundedBitmapDrawable drawable = DeviceInfo.createRoundedDrawable(context.getResources(), bytes);
                        dispatchBitmap(ckey, drawable);
                    }
                });
            }
        }
    }

}
