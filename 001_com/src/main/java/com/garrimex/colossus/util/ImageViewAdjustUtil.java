/*
 * Works out where a bitmap sits inside a parent view. adjustImageViewSize writes that size and
 * gravity into an AnimImageView's FrameLayout params, and getAnimatedRegion returns the same
 * placement as a Region. Both first scale the bitmap to full width. Portrait bitmaps are instead
 * scaled to cover the parent by comparing aspect ratios. Landscape ones are centred, or pinned to
 * the top when their scaled height overflows. Both read the parent's measured size, so they need a
 * measured parent.
 */
package com.garrimex.colossus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.garrimex.colossus.widget.AnimImageView;

public class ImageViewAdjustUtil  {
    public static void adjustImageViewSize(Context context, AnimImageView imageView, Bitmap bitmap) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-wide bitmap on a 720-pixel screen gives scale 1.5, so a 1620-high
        // bitmap becomes 1080 high.
        float scale = (float) bitmap.getWidth() / width;
        int tempHeight = (int) (bitmap.getHeight() / scale);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.height = tempHeight;
        params.width = width;
        if (isHeightVideo(bitmap.getHeight(), bitmap.getWidth())) {
            View parent = (View) imageView.getParent();
            // Covers the parent: for a 1000x2000 parent and a 100x150 bitmap the parent is
            // proportionally taller, so height becomes 2000 and width 1333, overflowing sideways
            // and anchored at the top.
            boolean isLimitHeight = (float) parent.getMeasuredHeight() / parent.getMeasuredWidth() >= (float) bitmap.getHeight() / bitmap
                .getWidth();
            params.gravity = Gravity.TOP;
            if (isLimitHeight) {
                params.height = parent.getHeight();
                params.width = (int) (parent.getHeight() / (float) bitmap.getHeight() * bitmap.getWidth());
            } else {
                params.width = parent.getWidth();
                params.height = (int) (parent.getWidth() / (float) bitmap.getWidth() * bitmap.getHeight());
            }
        } else if (tempHeight > ((View) imageView.getParent()).getMeasuredHeight()) {
            params.gravity = Gravity.TOP;
        } else {
            params.gravity = Gravity.CENTER;
        }
        imageView.setLayoutParams(params);
    }


    public static Region getAnimatedRegion(View container, int bitmapWidth, int bitmapHeight) {
        Region region = new Region();
        float scale = (float) bitmapWidth / container.getMeasuredWidth();
        int width = container.getMeasuredWidth();
        int height = (int) (bitmapHeight / scale);

        // Same portrait cover rule as adjustImageViewSize, anchored at the top-left corner.
        if (isHeightVideo(bitmapHeight, bitmapWidth)) {
            boolean isFullScreen = (float) container.getMeasuredHeight() / container.getMeasuredWidth() >=
                (float) bitmapHeight / bitmapWidth;
            region.top = 0;
            region.left = 0;
            if (isFullScreen) {
                region.height = container.getHeight();
                region.width = (int) (container.getHeight() / (float) bitmapHeight * bitmapWidth);
            } else {
                region.width = container.getWidth();
                region.height = (int) (container.getWidth() / (float) bitmapWidth * bitmapHeight);
            }
        } else if (height < container.getMeasuredHeight()) {
            region.left = 0;
            region.width = width;
            // Centres vertically: a 720x1280 container and a 1080x720 bitmap give height 480 and
            // top (1280-480)/2 = 400.
            region.top = (container.getMeasuredHeight() - height) / 2;
            region.height = height;
        } else {    //height>container's,消除黑边
            region.left = 0;
            region.width = container.getMeasuredWidth();
            region.top = 0;
            region.height = height;
        }
        return region;
    }

    static class Region {
        int left;
        int top;
        int width;
        int height;
    }


    /**
     * Strictly greater than 1, so a square bitmap is treated as landscape.
     */
    public static boolean isHeightVideo(float bitmapHeight, float bitmapWidth) {
        boolean result = bitmapHeight / bitmapWidth > 1;
        return result;
    }
}
