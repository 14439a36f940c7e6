/*
 * Draws an ImageSpan's drawable centred on the vertical middle of the text rather than on its
 * baseline. getSize sets the line's font metrics to the drawable's height around that middle
 * point, and draw moves the canvas to the same point before drawing. getCachedDrawable keeps the
 * drawable behind a weak reference, so repeated draws reuse it until it is collected.
 */
package com.garrimex.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 图标居中显示的span
 */
public class CenterImageSpan extends ImageSpan
{
    private WeakReference<Drawable> mDrawableRef;

    public CenterImageSpan(Context context, int resourceId, int verticalAlignment)
    {
        super(context, resourceId, verticalAlignment);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null)
        {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // This is the text centre measured from the baseline, where ascent is negative: with
            // ascent -30 and descent 10 the centre is -30 + 40/2 = -10.
            int centerY = fmPaint.ascent + fontHeight / 2;

            // A drawable 24 pixels tall then spans -22 to 2. Setting top and bottom equal to
            // ascent and descent sizes the line to the drawable.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The span's advance width is the right edge of the drawable's bounds.
        return rect.right;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint)
    {
        Drawable b = getCachedDrawable();
        canvas.save();

        int transY = 0;

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // y is the baseline, so baseline plus descent minus half the font height is the same text
        // centre getSize used. Subtracting half the drawable height then gives the drawable's top.
        transY = y + fmPaint.descent - fontHeight / 2;

        Rect rect = b.getBounds();
        transY -= (rect.bottom - rect.top) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }



    private Drawable getCachedDrawable()
    {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null)
        {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

}
