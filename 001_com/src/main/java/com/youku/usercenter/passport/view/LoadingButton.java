/*
 * Swaps a button's label for a spinning drawable while loading. The button is its own Runnable:
 * each run raises the RotateDrawable's level and reposts itself every 40 ms, and onDraw centres
 * the drawable over the button while loading is true. stopLoading, which also runs on detach,
 * cancels the loop and restores defaultText.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.garrimex.android.R;

/**
 * 带默认状态和加载状态的页面Button
 */
public class LoadingButton extends Button implements Runnable {
    private RotateDrawable loadingDrawable;
    private boolean loading, needsRedraw;
    private int level;
    private String defaultText;

    public LoadingButton(Context context) {
        super(context);
        initView(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        final Resources res = getResources();

        // 加载状态的RotateDrawable
        loadingDrawable = (RotateDrawable) res
                .getDrawable(R.drawable.passport_loading_drawable);
        // With this view as callback, each setLevel in run reaches invalidateDrawable below.
        loadingDrawable.setCallback(this);
        loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(),
                loadingDrawable.getIntrinsicHeight());
    }

    /**
     * 开始显示加载状态
     */
    public void startLoading() {
        if (!loading) {
            loading = true;

            setText(null);

            this.level = 0;
            this.needsRedraw = false;

            // Removing first keeps two loops from running at once.
            this.removeCallbacks(this);
            postDelayed(this, 40);
        }

    }

    /**
     * 停止显示加载状态
     */
    public void stopLoading() {
        if (loading) {
            loading = false;
            level = 0;
            needsRedraw = false;

            setText(defaultText);

            removeCallbacks(this);
        }

    }

    /**
     * 是否正在显示加载状态
     *
     * @return
     */
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);

        // The loading drawable is not one of the button's own drawables, so this explicit
        // invalidate() is what repaints it; needsRedraw limits that to once per run.
        if (needsRedraw) {
            needsRedraw = false;
            invalidate();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost loop so no callbacks stay queued after the view leaves the window.
        stopLoading();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (loading) {
            canvas.save();
            canvas.translate(
                    (getWidth() - loadingDrawable.getIntrinsicWidth()) / 2f,
                    (getHeight() - loadingDrawable.getIntrinsicHeight()) / 2f);
            loadingDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void run() {
        // Level runs 0 to 9750 in steps of 250, which is 40 steps, so one level cycle takes 40 ×
        // 40 ms = 1.6 s.
        level += 250;
        if (level >= 10000) {
            level = 0;
        }
        needsRedraw = true;
        loadingDrawable.setLevel(level);
        postDelayed(this, 40);

    }

    public void setDefaultText(String text) {
        this.defaultText = text;
        setText(this.defaultText);
    }
}
