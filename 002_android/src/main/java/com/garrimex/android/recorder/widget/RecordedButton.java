/*
 * Draws a ring around a red core and turns touches into tap and long-press recording gestures. A
 * press on a closed button arms a 500 ms timer; if it fires, the button opens and onLongClick is
 * sent, and the release then sends onLift(true). A release before the timer toggles the button
 * through performClick, which sends onClick with the new state. closeButton lets the owner force
 * the closed state even mid-press, and the flag it leaves makes the following release a no-op. The
 * open and closed looks are interpolated through openFraction over a 200 ms animation.
 */
package com.garrimex.android.recorder.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拍摄按钮：点击打开/关闭（点拍），按住超过500ms为长按拍摄，抬起时结束
 */
public class RecordedButton extends View {

    private static final long LONG_PRESS_TIME = 500;
    private static final long ANIM_TIME = 200;

    public interface OnGestureListener {
        /**
         * 长按开始
         */
        void onLongClick();

        /**
         * 点击，open 为点击后按钮是否处于打开（拍摄）状态
         */
        void onClick(boolean open);

        /**
         * 长按后抬起
         */
        void onLift(boolean isLongClick);
    }

    public OnGestureListener onGestureListener;

    /**
     * 是否响应长按；长按拍摄开始后为false，直到抬起或被外部重置
     */
    public boolean isResponseLongTouch = true;

    /**
     * 按钮是否处于打开（拍摄）状态
     */
    private boolean isOpen = false;
    private boolean isLongPressing = false;
    private boolean closedDuringLongPress = false;
    /**
     * 0 关闭，1 打开，用于绘制两种状态间的过渡
     */
    private float openFraction = 0;
    private ValueAnimator animator;

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF coreRect = new RectF();

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPressing = true;
            isResponseLongTouch = false;
            isOpen = true;
            animateTo(1);
            if (onGestureListener != null) {
                onGestureListener.onLongClick();
            }
        }
    };

    public RecordedButton(Context context) {
        this(context, null);
    }

    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.parseColor("#80FFFFFF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        corePaint.setColor(Color.parseColor("#ED364A"));
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // An open button arms no timer, so a press on it can only close it by tapping; the
                // timer is also skipped while isResponseLongTouch is false.
                if (!isOpen && isResponseLongTouch) {
                    postDelayed(longPressRunnable, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling the pending timer means a release under 500 ms never becomes a long
                // press.
                removeCallbacks(longPressRunnable);
                if (isLongPressing) {
                    isLongPressing = false;
                    isResponseLongTouch = true;
                    if (onGestureListener != null) {
                        onGestureListener.onLift(true);
                    }
                } else if (closedDuringLongPress) {
                    closedDuringLongPress = false;
                    isResponseLongTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event, DOWN included, is what makes the view receive the later UP or
        // CANCEL.
        return true;
    }

    /**
     * 点击：打开/关闭按钮
     */
    @Override
    public boolean performClick() {
        super.performClick();
        isOpen = !isOpen;
        animateTo(isOpen ? 1 : 0);
        if (onGestureListener != null) {
            onGestureListener.onClick(isOpen);
        }
        return true;
    }

    /**
     * 关闭按钮（不再处于拍摄状态）
     */
    public void closeButton() {
        removeCallbacks(longPressRunnable);
        isOpen = false;
        if (isLongPressing) {
            // The press that started recording is still down, so this marks its coming release to
            // be ignored.
            closedDuringLongPress = true;
        }
        isLongPressing = false;
        if (animator != null) {
            animator.cancel();
        }
        // Jumps straight to the closed look instead of animating.
        openFraction = 0;
        invalidate();
    }

    /**
     * 停止动画并关闭按钮
     */
    public void stopAnimAndCloseButton() {
        if (animator != null) {
            animator.cancel();
        }
        closeButton();
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current openFraction lets a reversal midway continue smoothly, e.g.
        // from 0.4 back to 0.
        animator = ValueAnimator.ofFloat(openFraction, target).setDuration(ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Fits the largest circle into the view; e.g. a 200x160 view gives cx 100, cy 80 and
        // radius 80.
        float radius = Math.min(cx, cy);
        // 外圈：打开时变粗
        float ringWidth = radius * (0.12f + 0.1f * openFraction);
        // The stroke runs from 0.12r closed to 0.22r open, e.g. 9.6 to 17.6 at r = 80.
        ringPaint.setStrokeWidth(ringWidth);
        // Shrinking the radius by half the stroke keeps the whole ring inside the view bounds.
        canvas.drawCircle(cx, cy, radius - ringWidth / 2, ringPaint);
        // 内芯：关闭时是圆，打开时缩成圆角方块
        float half = radius * (0.75f - 0.35f * openFraction);
        // Closed: half is 0.75r and corner equals half, which draws a circle; open: half 0.4r and
        // corner 0.12r, e.g. 32 and 9.6 at r = 80.
        float corner = half * (1 - 0.7f * openFraction);
        coreRect.set(cx - half, cy - half, cx + half, cy + half);
        canvas.drawRoundRect(coreRect, corner, corner, corePaint);
    }
}
