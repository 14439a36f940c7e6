/*
 * Warms Glide's cache for image URLs by starting a bitmap load into a target that ignores the
 * result. A bounded queue of recently requested URLs stops the same URL from being loaded again
 * while it is still queued.
 */
package com.garrimex.colossus.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garrimex.base.RippleApi;

import java.util.ArrayDeque;
import java.util.Queue;

public class ImagePreLoader {

    private static ImagePreLoader instance;

    private Queue<String> loaderQueue = new ArrayDeque<>();

    public static ImagePreLoader getInstance() {
        if (instance == null) {
            instance = new ImagePreLoader();
        }
        return instance;
    }

    private ImagePreLoader() {}

    public void add(final String img) {
        if (!loaderQueue.contains(img)) {
            loaderQueue.add(img);
            // Once the queue reaches 50 entries the oldest is dropped, so at most 49 URLs are
            // remembered and an evicted URL can be loaded again.
            if (loaderQueue.size() >= 50) {
                loaderQueue.poll();
            }
            Glide.with(RippleApi.getInstance().context).load(img)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    }
                });
        }
    }
}
