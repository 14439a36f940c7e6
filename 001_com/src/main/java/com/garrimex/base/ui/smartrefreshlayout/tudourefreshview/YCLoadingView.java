package com.garrimex.base.ui.smartrefreshlayout.tudourefreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator drawn on a canvas: a faint ring with a quarter arc turning once a second.
 * It turns only after startLoading and only while it is shown; hiding it pauses the turning and
 * showing it again resumes it. Without startLoading it draws the ring and a still arc.
 */
public class YCLoadingView extends View {

    /**
     * One full turn of the arc takes this many milliseconds.
     */
    private static final long TURN_MILLIS = 1000L;
    private static final float ARC_SWEEP = 90f;
    private static final int ARC_COLOR = 0xFFFF8A00;
    /**
     * ARGB; the 0x33 alpha keeps the ring faint.
     */
    private static final int RING_COLOR = 0x33999999;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int defaultSize;
    private boolean loading;

    public YCLoadingView(Context context) {
        this(context, null);
    }

    public YCLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YCLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 24dp when the layout leaves the size open (wrap_content).
        defaultSize = (int) (24 * density + 0.5f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(RING_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ARC_COLOR);
    }

    /**
     * Starts turning the arc; calling it again while turning changes nothing.
     */
    public void startLoading() {
        loading = true;
        invalidate();
    }

    /**
     * Stops the arc where it is.
     */
    public void stopLoading() {
        loading = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the default only when the spec allows it; an exact size wins. At
        // density 2 the default is 48px plus padding.
        setMeasuredDimension(resolveSize(defaultSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onDraw stops asking for frames while hidden, so a new frame is asked for on showing.
        if (visibility == VISIBLE) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws on attach so a loading state set while detached starts its frame loop.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // Nothing is drawn when padding leaves no room.
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the size but at least 2px: 54px gives 5.4px, 15px gives 2px.
        float stroke = Math.max(2f, size / 10f);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // Inset by half a stroke so the ring stays inside the view: (54 - 5.4) / 2 = 24.3.
        float radius = (size - stroke) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Canvas angles start at three o'clock, so -90 puts the arc at twelve o'clock.
        float start = -90f;
        if (loading) {
            // The angle comes from the clock, not a frame count, so turning speed does not depend
            // on frame rate; 250ms into a turn adds 90 degrees.
            start += (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        }
        canvas.drawOval(bounds, ringPaint);
        canvas.drawArc(bounds, start, ARC_SWEEP, false, arcPaint);

        // The next frame is asked for only while loading and shown; otherwise the loop ends until
        // something calls invalidate.
        if (loading && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
