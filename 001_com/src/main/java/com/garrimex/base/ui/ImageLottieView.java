/*
 * Wraps a LottieAnimationView that shows a static start image, plays a Lottie asset animation and
 * can settle on an end image. play and toEnd(true) load the composition from assets asynchronously
 * and start it once it is loaded. toStart shows the start image and, if a play is in progress,
 * sets toStarting so that the pending load callback or the end listener treats that play as
 * abandoned and clears the flag. The shared animator listener clears playing on every end and
 * shows endRes unless toStarting is set.
 */
package com.garrimex.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garrimex.android.R;

public class ImageLottieView extends FrameLayout
{

    /**
     * Set by toStart during a play; the next end or load callback consumes it and resets it to
     * false.
     */
    public boolean toStarting;
    /**
     * True from play until its animation ends or is abandoned through toStart; toEnd(true) does
     * not set it.
     */
    public boolean playing;
    private String fileRes;
    /**
     * Image shown after an animation ends normally; 0 means none.
     */
    public int endRes;

    public LottieAnimationView lottie_animation_view;

    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            playing = false;
            if (toStarting)
            {
                toStarting = false;
            }
            else
            {
                // An end while toStarting is set skips this, so the start image chosen by toStart
                // stays.
                if (endRes != 0)
                    lottie_animation_view.setImageResource(endRes);
            }
        }
    };
    private int startRes;

    public ImageLottieView(Context context)
    {
        super(context);
        init(context);
    }

    public ImageLottieView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getAttrs(context, attrs);
        // A Lottie file name is required in XML; without one the view throws during construction.
        if (TextUtils.isEmpty(fileRes))
        {
            throw new IllegalArgumentException("Please set the lottie json.");
        }
        init(context);
    }

    private void getAttrs(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageLottieView);
        startRes = ta.getResourceId(R.styleable.ImageLottieView_startImg, 0);
        endRes = ta.getResourceId(R.styleable.ImageLottieView_endImg, 0);
        // This is an asset file name passed to LottieComposition.Factory.fromAssetFileName, not a
        // resource id.
        fileRes = ta.getString(R.styleable.ImageLottieView_lottieFileName);
        ta.recycle();
    }

    private void init(Context context)
    {
        // Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.t7_rip2_image_lottie_view, this, true);
        lottie_animation_view = findViewById(R.id.lottie_animation_view);
        // A view created in code has no file name yet; it is given later through setAnimation.
        if (!TextUtils.isEmpty(fileRes))
            lottie_animation_view.setAnimation(fileRes);
        if (startRes != 0)
            lottie_animation_view.setImageResource(startRes);
        // One listener is registered for the view's lifetime and handles ends from both play and
        // toEnd.
        lottie_animation_view.addAnimatorListener(animatorListenerAdapter);
    }


    public void setStartRes(int startRes)
    {
        this.startRes = startRes;
        // While an animation runs, the new image is only stored and is used by the next toStart.
        if (!lottie_animation_view.isAnimating())
            lottie_animation_view.setImageResource(this.startRes);
    }

    public boolean play()
    {
        // Cancelled first so the new play starts from a stopped view.
        lottie_animation_view.cancelAnimation();
        playing = true;
        // Loading is asynchronous, so toStart may run before this callback. If it does, toStarting
        // makes the callback drop the composition and keep the start image.
        LottieComposition.Factory.fromAssetFileName(getContext(), fileRes, new OnCompositionLoadedListener()
        {
            @Override
            public void onCompositionLoaded(LottieComposition composition)
            {
                if (toStarting)
                {
                    playing = false;
                    toStarting = false;
                }
                else
                {
                    lottie_animation_view.setComposition(composition);
                    lottie_animation_view.playAnimation();
                }

            }
        });
        // play, toStart and toEnd all return false unconditionally.
        return false;
    }

    public boolean toStart()
    {
        if (playing)
        {
            toStarting = true;
            lottie_animation_view.cancelAnimation();
        }
        // Runs even when nothing is playing, so it also resets a view left on its end image.
        lottie_animation_view.setImageResource(startRes);
        return false;
    }


    public boolean toEnd(boolean anim)
    {
        if (anim)
        {
            // Unlike play, this path neither cancels first nor sets playing, so toStart does not
            // set toStarting for it.
            LottieComposition.Factory.fromAssetFileName(getContext(), fileRes, new OnCompositionLoadedListener()
            {
                @Override
                public void onCompositionLoaded(LottieComposition composition)
                {
                    lottie_animation_view.setComposition(composition);
                    lottie_animation_view.playAnimation();
                }
            });
        }
        else
        {
            lottie_animation_view.setImageResource(endRes);
        }
        return false;
    }

    /**
     * Only stores the name, which takes effect on the next play or toEnd(true).
     */
    public void setAnimation(String fileRes)
    {
        this.fileRes = fileRes;
    }
}
