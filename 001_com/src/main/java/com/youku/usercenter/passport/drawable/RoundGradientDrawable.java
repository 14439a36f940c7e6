/*
 * Draws its bounds as a rounded rectangle filled with a four-color linear gradient taken from
 * resources. The gradient is built in onBoundsChange, so draw shows it only after bounds are set,
 * and the corner radius is a resource dimension.
 */
package com.youku.usercenter.passport.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garrimex.android.R;

/**
 * 圆角渐变Drawable
 */

public class RoundGradientDrawable extends Drawable {
    private Paint paint;
    private RectF rect;
    private int[] colors;
    private float radius;

    public RoundGradientDrawable(Resources res) {
        paint = new Paint();
        // With DST_ATOP, content already on the canvas stays on top, and the gradient shows only
        // where that content is transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        rect = new RectF();
        colors = new int[]{
                res.getColor(R.color.passport_family_bg_color1),
                res.getColor(R.color.passport_family_bg_color2),
                res.getColor(R.color.passport_family_bg_color3),
                res.getColor(R.color.passport_family_bg_color4)};
        radius = res.getDimension(R.dimen.passport_rect_radius);

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        rect.set(bounds);
        // The gradient runs from (width, 0) to (0, height); for 200x100 bounds that is (200,0) to
        // (0,100). The four colors are evenly spaced because positions is null, and CLAMP extends
        // the end colors past that line.
        Shader shader = new LinearGradient(rect.width(), 0, 0, rect.height(),
                colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        super.onBoundsChange(bounds);
    }
}
