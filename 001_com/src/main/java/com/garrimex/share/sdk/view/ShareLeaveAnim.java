package com.garrimex.share.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 分享弹窗的进入与离开动画：淡入淡出及纵向平移
 */
public class ShareLeaveAnim {
    private long delay;
    private Interpolator interpolator;
    private long duration = 250;
    private AnimatorSet animatorSet = new AnimatorSet();
    private boolean isLeave = false;

    public AnimatorListener listener;


    public ShareLeaveAnim() {
    }

    /**
     * Leave: alpha holds at 1 until the last quarter and then drops to 0, while the view slides
     * from 0 down to 250dp; enter runs the same path in reverse. The middle 100f keyframe is in
     * raw pixels, not scaled by density, so at density 3 it sits at 100px on a 750px slide.
     */
    private void setAnimation(View view) {
        Resources resources = view.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if(isLeave) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "alpha", 1f,  1f, 1f, 0f),
                    ObjectAnimator.ofFloat(view, "translationY", 0f, 100f, 250f * metrics.density)
            );
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "alpha",0f, 1f, 1f, 1f),
                    ObjectAnimator.ofFloat(view, "translationY", 250f * metrics.density, 100f, 0f)
            );
        }
    }

    private void start(final View view){
        // Clears leftover alpha, scale, translation and rotation from an earlier run, so each
        // animation starts from a known state.
        reset(view);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Applies the duration configured through duration(), 250 by default.
        animatorSet.setDuration(duration);
        if(interpolator != null) animatorSet.setInterpolator(interpolator);
        // A delay of zero or less leaves the set's default start delay.
        if(delay > 0) animatorSet.setStartDelay(delay);
        // Each start uses a fresh set, so only this wrapper fires; it reads the current listener field.
        if(listener!=null){
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    listener.onAnimationRepeat(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(animator);
                }
            });
        }
        animatorSet.start();
    }

    /**
     *  重置View
     */
    private static void reset(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    /**
     * Set the duration of the animation
     * @param duration of the animation
     * @return
     */
    public ShareLeaveAnim duration(long duration){
        this.duration = duration;
        return this;
    }

    /**
     * Set the delay of the animation
     * @param delay of the animation
     * @return
     */
    public ShareLeaveAnim delay(long delay){
        this.delay = delay;
        return this;
    }

    /**
     * Set the interpolator of the animation
     * @param interpolator of the animation
     * @return
     */
    public ShareLeaveAnim interpolator(Interpolator interpolator){
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Set the listener of the animation progress
     * @param listener of the animation progress
     * @return
     */
    public ShareLeaveAnim listener(AnimatorListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Play a animation on the view
     * @param view the view
     */
    public void playOn(final View view, boolean isLeave) {
        this.isLeave = isLeave;
        start(view);
    }

    /**
     * Mirrors Animator.AnimatorListener, so callers get all four animation events without
     * depending on the Animator listener type.
     */
    public interface AnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationRepeat(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);
    }

}
