/*
 * Draws a wallpaper bitmap scaled to fill the drawable's bounds, cropping the centre so the aspect
 * ratio is kept. setBitmap stores a bitmap, first rendering any other kind of drawable into a new
 * one, and then invalidates. draw works out the source rectangle again from the current bounds on
 * every call. Alpha and colour filter both go through the one shared paint.
 */
package com.garrimex.android.push.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Description:锁屏页背景，按中心裁剪铺满显示壁纸（壁纸通常比屏幕宽）
 */
public class WallpaperDrawable extends Drawable {

    private Bitmap mBitmap;
    /**
     * Bitmap filtering smooths the scaling from the source rectangle to the bounds.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused on each draw instead of allocating a new Rect per frame.
     */
    private final Rect mSrcRect = new Rect();

    /**
     * 设置壁纸
     *
     * @param drawable 壁纸，非BitmapDrawable时按其固有尺寸绘制成位图
     */
    public void setBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1, and clamping to 1 keeps createBitmap
            // from getting a zero or negative size.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn before setBitmap or while the bounds have no area. The empty check also
        // keeps the divisions by bounds width and height below away from zero.
        if (mBitmap == null || bounds.isEmpty()) {
            return;
        }
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        //中心裁剪：取与显示区域同宽高比的壁纸中间部分
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            int srcWidth = bitmapHeight * bounds.width() / bounds.height();
            int left = (bitmapWidth - srcWidth) / 2;
            mSrcRect.set(left, 0, left + srcWidth, bitmapHeight);
        } else {
            // Otherwise the bitmap is relatively taller, so the full width is kept and the middle
            // rows are taken the same way.
            int srcHeight = bitmapWidth * bounds.height() / bounds.width();
            int top = (bitmapHeight - srcHeight) / 2;
            mSrcRect.set(0, top, bitmapWidth, top + srcHeight);
        }
        canvas.drawBitmap(mBitmap, mSrcRect, bounds, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as opaque regardless of the bitmap contents or the alpha that is set.
        return PixelFormat.OPAQUE;
    }
}
