/*
 * Draws a segmented recording progress bar: finished clips separated by thin breaks, the clip
 * being recorded, and a white marker at the minimum duration. Completed clips sit in
 * clipDurationList as alternating entries, a clip then an OFFSET break, so even indices hold
 * clips. Each clip's pixels-per-unit scale spreads the unused width, lastWidth, over the unused
 * duration, maxDuration minus total. setDuration updates the live clip, clipComplete files it with
 * a break, and deleteSplit removes the last pair. Delete mode recolors the last clip through the
 * colors array.
 */
package com.garrimex.android.recorder.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garrimex.recorder.R;

import java.util.LinkedList;

public class ProgressView extends View {

    public interface ProgressListener {
        void noneVideo();

        void fullProgress();
    }

    /**
     * Told when the live clip reaches the end of the bar and when deleting leaves no clips.
     */
    public ProgressListener listener;

    /**
     * init passes this through setMaxDuration, which adds 500, so it holds 10500 once constructed.
     */
    private int maxDuration = 10 * 1000;
    public int minDuration = 3000;

    private int backgroundColor;
    private int durationColor;
    private int offsetColor;

    /**
     * Alternates clip and OFFSET entries, because clipComplete adds them as a pair and deleteSplit
     * removes them as a pair.
     */
    private LinkedList<DrawInfo> clipDurationList = new LinkedList<>();
    /**
     * The clip being recorded; it is drawn after the list and only joins the list in clipComplete.
     */
    private DrawInfo currentClipDuration = new DrawInfo();

    private Paint paint = new Paint();

    public boolean isDeleteMode = false;
    public int currentDeleteColor;
    private float breakPointWidth = 0;

    private float criticalityWidth = 0;
    /**
     * Set in onDraw and deleteSplit when the recorded width reaches the minimum-duration marker.
     */
    public boolean moreThanMinimumLimit = false;

    public int[] colors = { //当前共11种颜色

            Color.parseColor("#ED364A"),
            Color.parseColor("#E6ED364A"),
            Color.parseColor("#CCED364A"),
            Color.parseColor("#B3ED364A"),
            Color.parseColor("#99ED364A"),
            Color.parseColor("#80ED364A"),
            Color.parseColor("#66ED364A"),
            Color.parseColor("#4DED364A"),
            Color.parseColor("#33ED364A"),
            Color.parseColor("#1AED364A"),
            Color.parseColor("#00ED364A")};

    private int animTime = 300;
    private ValueAnimator progressAnim;
    /**
     * Width not yet taken by completed clips and breaks; it starts from the measured width.
     */
    private float lastWidth = 0;
    /**
     * Sum of the lengths of completed clips, in the same unit as maxDuration.
     */
    private int total = 0;

    private void startAnim(final int start, final int end) {
        // A running animation is never replaced, so notifyAnim cancels it first to let the reverse
        // run start.
        if (progressAnim == null || !progressAnim.isRunning()) {
            progressAnim = ValueAnimator.ofInt(start, end).setDuration(animTime);
            progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int position = (int) animation.getAnimatedValue();
                    currentDeleteColor = colors[position];
                    invalidate();
                    // Reaching either end reverses direction, so the index keeps going 0 to 10 and
                    // back until stopAnim cancels it.
                    if (start == 0 && position == 10) {
                        notifyAnim(true);
                    } else if (start == 10 && position == 0) {
                        notifyAnim(false);
                    }
                }
            });
            progressAnim.start();
        }
    }


    public void notifyAnim(boolean flag) {
        progressAnim.cancel();
        if (flag) {
            startAnim(10, 0);
        } else {
            startAnim(0, 10);
        }
    }


    public ProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint.setAntiAlias(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView_attrs);
        backgroundColor = ta.getColor(
                R.styleable.ProgressView_attrs_background_color,
                context.getResources().getColor(R.color.recorder_progressbar_bg_color)
        );
        offsetColor = ta.getColor(
                R.styleable.ProgressView_attrs_breakpoint_color,
                context.getResources().getColor(R.color.recorder_progressbar_breakpoint_color)
        );
        durationColor = ta.getColor(
                R.styleable.ProgressView_attrs_progress,
                context.getResources().getColor(R.color.recorder_progressbar_color)
        );

        breakPointWidth = ta.getDimension(R.styleable.ProgressView_attrs_breakpoint_width,
                context.getResources().getDimension(R.dimen.rec_recorder_activity_progressbar_break_point_width));

        criticalityWidth = ta.getDimension(R.styleable.ProgressView_attrs_criticality_width,
                context.getResources().getDimension(R.dimen.rec_recorder_activity_progressbar_criticality_width));

        setMaxDuration(maxDuration);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        float startX = 0;
        for (int i = 0; i < clipDurationList.size(); i++) {
            DrawInfo drawInfo = clipDurationList.get(i);
            switch (drawInfo.drawType) {
                // Each entry advances startX by its own width, so clips and breaks line up end to
                // end in list order.
                case OFFSET:
                    paint.setColor(offsetColor);
                    canvas.drawRect(startX, 0, startX + breakPointWidth, getHeight(), paint);
                    startX += breakPointWidth;
                    break;
                case DURATION:
                    paint.setColor(durationColor);
                    canvas.drawRect(startX, 0, startX + drawInfo.length * drawInfo.perPx, getHeight(), paint);
                    startX += drawInfo.length * drawInfo.perPx;
                    break;
                case SELECT:
                    paint.setColor(currentDeleteColor);
                    canvas.drawRect(startX, 0, startX + drawInfo.length * drawInfo.perPx, getHeight(), paint);
                    startX += drawInfo.length * drawInfo.perPx;
                    break;
            }
        }
        if (currentClipDuration != null && currentClipDuration.length != 0) {
            float endX = startX + currentClipDuration.length * currentClipDuration.perPx;
            // Example: a width of 1000 px with minDuration 3000 and maxDuration 10500 puts both
            // the threshold and the marker at about 285.7 px.
            if (endX >= ((float) minDuration / maxDuration) * getWidth()) {
                moreThanMinimumLimit = true;
            } else {
                moreThanMinimumLimit = false;
            }
            paint.setColor(durationColor);
            // The live clip is clamped to the bar, and fullProgress is called on every draw while
            // the clip reaches the end.
            if (endX >= getWidth()) {
                endX = getWidth();
                if (listener != null) {
                    listener.fullProgress();
                }
            }
            canvas.drawRect(startX, 0, endX, getHeight(), paint);
        }

        paint.setColor(Color.parseColor("#FFFFFF"));

        float criticalityX = getWidth() * ((float) minDuration / maxDuration);

        canvas.drawRect(criticalityX, 0, criticalityWidth + ((float) minDuration / maxDuration) * getWidth(), getHeight(), paint);
    }

    /**
     * Clears the drawing list and restores lastWidth and total to the full, unused bar.
     */
    public void resetProgress() {
        clipDurationList.clear();
        lastWidth = getWidth();
        total = 0;
        invalidate();
    }


    /**
     * Does nothing until setDuration has given the live clip a positive length. Otherwise it files
     * the clip with a break, takes both widths from lastWidth, adds the clip's length to total and
     * starts a fresh clip.
     */
    public void clipComplete() {
        if (currentClipDuration.length > 0) {
            clipDurationList.add(currentClipDuration);
            lastWidth -= currentClipDuration.length * currentClipDuration.perPx;
            total += currentClipDuration.length;
            DrawInfo offsetInfo = new DrawInfo();
            offsetInfo.drawType = DrawType.OFFSET;
            clipDurationList.add(offsetInfo);
            lastWidth -= breakPointWidth;
            currentClipDuration = new DrawInfo();
            invalidate();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sets lastWidth only while it is still 0, so a later measure does not wipe out the record
        // of width already used.
        if (lastWidth == 0) {
            lastWidth = getMeasuredWidth();
        }

    }

    public void deleteSplit() {
        // Removes the trailing break and then its clip, giving their width back to lastWidth and
        // the clip's length back to total; with fewer than two entries nothing is removed.
        if (clipDurationList.size() >= 2) {
            clipDurationList.remove(clipDurationList.size() - 1);
            lastWidth += breakPointWidth;
            DrawInfo drawInfo = clipDurationList.get(clipDurationList.size() - 1);
            lastWidth += drawInfo.length * drawInfo.perPx;
            total -= drawInfo.length;
            clipDurationList.remove(clipDurationList.size() - 1);
        }

        // Used width is the full width minus lastWidth: 1000 px with 700 px left gives 300, above
        // 285.7, so the limit counts as met.
        if ((getWidth() - lastWidth) > (((float) minDuration / maxDuration) * getWidth())) {
            moreThanMinimumLimit = true;
        } else {
            moreThanMinimumLimit = false;
        }

        if (clipDurationList.size() <= 0 && listener != null) {
            listener.noneVideo();
        }
        invalidate();
    }


    public void setDeleteMode(boolean deleteMode) {
        this.isDeleteMode = deleteMode;

        // 设置动画
        if (clipDurationList.size() >= 2) {
            DrawInfo drawInfo = clipDurationList.get(clipDurationList.size() - 2);
            if (deleteMode) {
                drawInfo.drawType = DrawType.SELECT;
            } else {
                drawInfo.drawType = DrawType.DURATION;
            }
            startAnim(10, 0);
        } else {
            stopAnim();
            invalidate();
        }
    }

    private void stopAnim() {
        if (progressAnim != null) {
            progressAnim.cancel();
        }
    }


    public void setMaxDuration(int maxDuration) {
        // The 500 is added on every call, to the given value rather than the stored one.
        this.maxDuration = maxDuration + 500;
        changePerPx();
        invalidate();
    }

    /**
     * Recomputes every clip's scale for a new maximum by walking the list from the start. Each
     * clip at an even index spreads the remaining width over the remaining duration and then uses
     * up its share, and each break takes breakPointWidth.
     */
    private void changePerPx() {
        if (clipDurationList == null || ((clipDurationList != null) && clipDurationList.size() == 0)) {
            return;
        }
        lastWidth = getWidth();
        total = 0;
        for (int i = 0; i < clipDurationList.size(); i++) {
            DrawInfo drawInfo = clipDurationList.get(i);
            if ((i % 2) == 0) {
                // Example: width 1000, maxDuration 10500 and total 0 give about 0.0952 px per
                // unit, so a 3000 clip takes about 285.7 px; with a 4 px break the next clip gets
                // 710.3 / 7500, about 0.0947.
                drawInfo.perPx = lastWidth / (maxDuration - total);
                total += drawInfo.length;
                lastWidth -= drawInfo.perPx * drawInfo.length;
            } else {
                lastWidth -= breakPointWidth;
            }
        }
    }


    public void setDuration(int duration) {
        // A new duration ends delete mode by turning the first SELECT clip back to DURATION.
        if (isDeleteMode) {
            for (DrawInfo info : clipDurationList) {
                if (info.drawType == DrawType.SELECT) {
                    info.drawType = DrawType.DURATION;
                    isDeleteMode = false;
                    break;
                }
            }
        }
        // The live clip's scale follows the same remaining-width over remaining-duration rule as
        // changePerPx, so its pixels fit the space left.
        currentClipDuration.drawType = DrawType.DURATION;
        currentClipDuration.length = duration;
        currentClipDuration.perPx = lastWidth / (maxDuration - total);

        invalidate();
    }

    enum DrawType {
        OFFSET,
        DURATION,
        SELECT
    }

    /**
     * One bar entry: perPx is pixels per unit of length. OFFSET entries use neither field because
     * they draw breakPointWidth.
     */
    class DrawInfo {
        DrawType drawType = DrawType.DURATION;
        float perPx;
        int length;
    }

    /**
     * Cancels the delete-mode color animation.
     */
    public void onStop() {
        stopAnim();
    }
}
