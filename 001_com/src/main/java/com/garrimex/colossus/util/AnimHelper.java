/*
 * Moves a cover image from a start rectangle (baseRect) to its final region inside an
 * AbsoluteLayout container, while fading in the container's back_ground view. setParams stores the
 * container and rectangle, computes the start geometry, and adds an ImageView placed there while
 * its image loads. When the bitmap arrives, its size refines both the start and the end geometry.
 * animateToContainerSize waits for the container's next layout, runs a 200 ms decelerating move of
 * position and size, then fades the whole container out and hides it. setParams must be called
 * before animateToContainerSize.
 */
package com.garrimex.colossus.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.ui.image.ImageBinder;

public class AnimHelper {
    public int fromLeft;
    public int fromTop;
    public int fromHeight;
    public int fromWidth;
    public int toTop;
    public int toLeft;
    public int toHeight;
    public int toWidth;
    public AbsoluteLayout container;
    public ImageView target;
    /**
     * Used directly as AbsoluteLayout coordinates for the start of the move.
     */
    private PlayRequest.Rect baseRect;
    public View background;
    /**
     * Stays zero until the bitmap loads; while it is zero, both geometry setters fall back to the
     * raw rectangles.
     */
    public int bitmapWidth;
    public int bitmapHeight;

    public void setParams(AbsoluteLayout container, PlayRequest.Rect baseRect,String url,int dataWidth,int dataHeight) {
        this.container = container;
        this.background = container.findViewById(R.id.back_ground);
        this.baseRect = baseRect;
        // The start geometry must exist before the ImageView is created, because its first layout
        // params use it.
        setFromParams();
        initImageView(url,dataWidth,dataHeight);
    }

    private void initImageView(String url,int dataWidth,int dataHeight) {
        target = new ImageView(container.getContext());
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(fromWidth, fromHeight, fromLeft, fromTop);
        target.setLayoutParams(params);
        ImageBinder.bindNormalSize(target, url, dataWidth, dataHeight,0, new ImageBinder.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                String info = "a h->"+bitmap.getHeight();
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                // Recomputes both ends with the real aspect ratio. A running animation reads these
                // fields on every frame, so it picks up the new values on its next update.
                setFromParams();
                setToParams();
            }
        });
        // Added at once, so the image appears at baseRect before the animation begins.
        container.addView(target);
    }

    public void setFromParams() {
        if (bitmapHeight == 0 || bitmapWidth == 0) {
            fromHeight = baseRect.height();
            fromWidth = baseRect.width();
            fromLeft = baseRect.left;
            fromTop = baseRect.top;
        } else {
            // Scales the bitmap to baseRect's width and keeps its aspect ratio. For example, a
            // 1080x1920 bitmap and a 360x360 rectangle give radio 3.0 and realHeight 640, so
            // fromTop moves up by (640-360)/2 = 140, which centres the taller image vertically on
            // the rectangle.
            float radio = bitmapWidth / (float) baseRect.width();
            int realHeight = (int) (bitmapHeight / radio);
            fromLeft = baseRect.left;
            fromWidth = baseRect.width();
            fromTop = baseRect.top - (realHeight - baseRect.height()) / 2;
            fromHeight = realHeight;
        }
    }

    public void setToParams() {
        // Without a bitmap size or a measured container, the end is the container's own bounds
        // from getX/getY; an unmeasured container gives a zero size.
        if (bitmapHeight == 0 || bitmapWidth == 0 || container.getMeasuredHeight() == 0 || container.getMeasuredWidth() == 0) {
            toHeight = container.getMeasuredHeight();
            toWidth = container.getMeasuredWidth();
            toTop = (int) container.getY();
            toLeft = (int) container.getX();
        } else {
            // Otherwise ImageViewAdjustUtil gives the region the bitmap takes inside the
            // container.
            ImageViewAdjustUtil.Region region = ImageViewAdjustUtil.getAnimatedRegion(container,bitmapWidth,bitmapHeight);
            toHeight = region.height;
            toWidth = region.width;
            toTop = region.top;
            toLeft = region.left;
        }
    }

    public void animateToContainerSize(final AnimationEndListener animationEndListener) {
        if (container == null) {
            return;
        }
        // Waits for a layout change so the container's measured size is available when setToParams
        // runs; the listener removes itself after starting, so each call runs one animation.
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setToParams();
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The background's alpha follows the same fraction, from 0 to 1.
                        background.setAlpha(animation.getAnimatedFraction());
                        float radio = animation.getAnimatedFraction();
                        // Each value is interpolated linearly. For example, with fromLeft 100 and
                        // toLeft 0, a fraction of 0.5 gives left 50; with width 360 going to 1080,
                        // it gives 720.
                        int left = (int) (fromLeft - (fromLeft - toLeft) * radio);
                        int top = (int) (fromTop - (fromTop - toTop) * radio);
                        int width = (int) (fromWidth + (toWidth - fromWidth) * radio);
                        int height = (int) (fromHeight + (toHeight - fromHeight) * radio);
                        String description = "onAnimationUpdate: " + left + " " + top + " " + width + " " + height;
                        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) target.getLayoutParams();
                        // The last frame snaps to the exact end values, so truncation from the int
                        // casts leaves no pixel error.
                        if (radio < 1.0f) {
                            params.x = left;
                            params.y = top;
                            params.width = width;
                            params.height = height;
                        } else {
                            params.x = toLeft;
                            params.y = toTop;
                            params.width = toWidth;
                            params.height = toHeight;

                        }
                        target.setLayoutParams(params);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Posted, so the fade starts after the end callback has returned.
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                Animator animator = ObjectAnimator.ofFloat(container, "alpha", 1.0F, 0.0F);
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        container.setVisibility(View.GONE);
                                    }
                                });
                                // The container fades from opaque to transparent over 300 ms after
                                // a 200 ms delay, and only then becomes GONE. The listener is
                                // called as soon as the fade is scheduled, not when it ends.
                                animator.setStartDelay(200);
                                animator.setDuration(300);
                                animator.start();
                                animationEndListener.onAnimationEnd();
                            }
                        });

                    }
                });
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                container.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Called on the container's UI thread once the move has finished, while the container's fade
     * is still to come.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
