/*
 * A Glide bitmap transformation that redraws the source bitmap with rounded corners. The radius is
 * given in dp and turned into pixels once, in the constructor. transform draws the source through
 * a shader into a bitmap taken from Glide's pool. getId gives each radius its own cache identity.
 */
package com.garrimex.base.ui.glide.transfrom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角变换，半径单位 dp。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;
    private final int radiusDp;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        this.radiusDp = radiusDp;
        // Converted to pixels once from the screen density; at density 3, 8 dp becomes 24 px.
        this.radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) return null;

        // The result has the source bitmap's size. The pool may have no matching bitmap and return
        // null, which the next lines cover with a new bitmap.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source's own pixels, so the rounded rectangle below is filled with
        // the image rather than a flat color.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        // Only the area inside the rounded rectangle is drawn; the corners are left untouched.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Adding the dp radius gives different radii different cache keys, so a bitmap rounded by
        // 4 dp is not reused for 8 dp.
        return getClass().getName() + radiusDp;
    }
}
