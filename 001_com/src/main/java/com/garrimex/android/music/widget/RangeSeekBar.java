/*
 * A horizontal range picker with two thumbs over minValue to maxValue. Values map linearly to x
 * along a track inset by the thumb radius at each end. A touch grabs the nearer thumb and moves it
 * with the finger, keeping it inside the range and at least reserve away from the other thumb, and
 * reports each change and the release to the listener. setRules sets the range and resets the
 * selection to it; an optional playback marker is drawn at progress.
 */
package com.garrimex.android.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 音乐裁剪条：两个滑块选出 [左值, 右值] 区间（单位秒），另有一条播放进度线
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        /**
         * isFromUser is true for drag updates and false when the selection comes from setValue.
         */
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        /**
         * 按下滑块
         */
        void onCursorSeekBarClick();

        /**
         * 松开滑块
         */
        void onCursorSeekbarUp(float min, float max);
    }

    private OnRangeChangedListener listener;

    private float minValue = 0;
    private float maxValue = 100;
    /**
     * 两个滑块之间的最小间隔
     */
    private float reserve = 0;
    /**
     * 刻度数，大于1时取值对齐到刻度
     */
    private int cells = 1;
    private float leftValue = 0;
    private float rightValue = 100;
    /**
     * 播放进度（秒），小于0时不显示
     */
    private int progress = -1;

    /**
     * 0 未拖动，1 左滑块，2 右滑块
     */
    private int touchThumb = 0;

    private float thumbRadius;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        linePaint.setColor(Color.parseColor("#FFD8D8D8"));
        linePaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.parseColor("#FFED364A"));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, 0, Color.parseColor("#33000000"));
        progressPaint.setColor(Color.parseColor("#FF222222"));
        progressPaint.setStrokeWidth(2 * density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param min     最小值
     * @param max     最大值
     * @param reserve 两个滑块间的最小间隔
     * @param cells   刻度数，1 为不分刻度
     */
    public void setRules(float min, float max, float reserve, int cells) {
        if (max <= min) {
            // Rejecting max <= min also keeps the divisor in valueToX and xToValue nonzero.
            throw new IllegalArgumentException("max must be greater than min: " + min + " - " + max);
        }
        minValue = min;
        maxValue = max;
        this.reserve = reserve;
        this.cells = cells;
        // New rules reset the selection to the full range.
        leftValue = min;
        rightValue = max;
        invalidate();
    }

    /**
     * 设置选中区间，超出范围的取范围边界
     */
    public void setValue(float left, float right) {
        if (left > right) {
            throw new IllegalArgumentException("left must not be greater than right: " + left + " - " + right);
        }
        // Each end is clamped separately; with range 0 to 100, setValue(-5, 120) selects 0 to 100.
        leftValue = Math.max(minValue, Math.min(left, maxValue));
        rightValue = Math.max(minValue, Math.min(right, maxValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    /**
     * @param second 当前播放到的秒数
     */
    public void setProgress(int second) {
        progress = second;
        invalidate();
    }

    public void clearProgress() {
        progress = -1;
        invalidate();
    }

    private float lineLeft() {
        // Both track ends are inset by the thumb radius, so a thumb at either end is drawn fully
        // inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        // Example: with range 0 to 100, lineLeft 10 and lineRight 210, value 25 maps to 10 + 0.25
        // * 200 = 60.
        return lineLeft() + (value - minValue) / (maxValue - minValue) * (lineRight() - lineLeft());
    }

    private float xToValue(float x) {
        float fraction = (x - lineLeft()) / (lineRight() - lineLeft());
        // Touches beyond either end of the track clamp to minValue or maxValue.
        fraction = Math.max(0, Math.min(1, fraction));
        float value = minValue + fraction * (maxValue - minValue);
        if (cells > 1) {
            float step = (maxValue - minValue) / cells;
            // Snaps to the nearest of cells equal steps; with range 0 to 100 and cells 4 the step
            // is 25, so 37 rounds (1.48) to 25 and 40 rounds (1.6) to 50.
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(lineLeft(), cy, lineRight(), cy, linePaint);
        float leftX = valueToX(leftValue);
        float rightX = valueToX(rightValue);
        canvas.drawLine(leftX, cy, rightX, cy, rangePaint);
        if (progress >= 0) {
            // The marker is clamped into the range, so a progress outside it is drawn at the
            // nearer end.
            float px = valueToX(Math.max(minValue, Math.min(progress, maxValue)));
            canvas.drawLine(px, cy - thumbRadius, px, cy + thumbRadius, progressPaint);
        }
        // Thumbs are drawn last so they cover the track, the selection and the marker.
        canvas.drawCircle(leftX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch pass on to other views.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 取离按下点较近的滑块
                float leftDistance = Math.abs(x - valueToX(leftValue));
                float rightDistance = Math.abs(x - valueToX(rightValue));
                // On a tie, such as both thumbs at the same x, the left thumb is taken.
                touchThumb = leftDistance <= rightDistance ? 1 : 2;
                if (listener != null) {
                    listener.onCursorSeekBarClick();
                }
                // Stops a scrolling parent from taking over the gesture while a thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float value = xToValue(x);
                if (touchThumb == 1) {
                    // The left thumb stays at least reserve below the right one and then not below
                    // minValue; with reserve 5 and the right thumb at 30, a finger at 28 puts the
                    // left thumb at 25.
                    leftValue = Math.min(value, rightValue - reserve);
                    leftValue = Math.max(leftValue, minValue);
                } else if (touchThumb == 2) {
                    // The same rule mirrored: the right thumb stays at least reserve above the
                    // left one and then not above maxValue.
                    rightValue = Math.max(value, leftValue + reserve);
                    rightValue = Math.min(rightValue, maxValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing touchThumb makes later move events change nothing until the next down.
                touchThumb = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onCursorSeekbarUp(leftValue, rightValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
