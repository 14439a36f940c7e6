/*
 * Draws a grey full ring with a red arc over it whose sweep follows the progress percentage,
 * starting at twelve o'clock; setProgress redraws and notifies the listener once the value reaches
 * 100.
 */
package com.garrimex.android.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音乐下载进度圆环，进度 0~100，到 100 时回调 onEnd
 */
public class CircleProgressView extends View {

    public interface onProgressListener {
        void onEnd();
    }

    private onProgressListener listener;
    private int progress = 0;
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2 dp converted to pixels with the display density.
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#FFDDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FFED364A"));
    }

    public void setOnProgressListener(onProgressListener listener) {
        this.listener = listener;
    }

    /**
     * @param progress 百分比 0~100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        // The listener fires on every call with 100 or more, not only the first, so setting 100
        // twice gives two callbacks.
        if (progress >= 100 && listener != null) {
            listener.onEnd();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke width keeps the ring's outer edge inside the view
        // bounds.
        float half = bgPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // The sweep runs clockwise from -90 degrees, the top; progress 25 gives 360*25/100 = 90
        // degrees, a quarter ring ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
