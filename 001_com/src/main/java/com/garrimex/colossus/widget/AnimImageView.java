/*
 * An image view that fades itself in or out by animating its alpha over 300 ms. The running fade
 * is kept in one field, and each visibility change cancels it first so the newest request wins.
 * Plain visibility changes also snap alpha to fully shown or fully clear.
 */
package com.garrimex.colossus.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AnimImageView extends AppCompatImageView {
    
    
    public Animator playingAnim;
    
    public AnimImageView(Context context) {
        super(context);
    }
    
    
    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void setVisibility(int visibility) {
        checkAnimation();
        switch (visibility) {
            case VISIBLE:
                // Resets alpha so a fade stopped midway never leaves the view half transparent.
                setAlpha(1);
                break;
            case INVISIBLE:
            case GONE:
                setAlpha(0);
                break;
        }
        super.setVisibility(visibility);
        
    }
    
    public void setInvisibleWithAnimation() {
        checkAnimation();
        // Starts the fade-out from a shown view at alpha 1, even if it was hidden before.
        setVisibility(VISIBLE);
        playingAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        playingAnim.setDuration(300);
        playingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view only once alpha reaches 0; going through setVisibility also keeps
                // alpha at 0.
                setVisibility(GONE);
                playingAnim = null;
            }
        });
        playingAnim.start();
    }
    
    /**
     * Stops the running fade so two animators never drive alpha at once.
     */
    private void checkAnimation() {
        if (playingAnim != null) {
            playingAnim.cancel();
            playingAnim = null;
        }
    }
    
    
    public void setVisibleWithAnimation() {
        checkAnimation();
        // Makes the view visible before the fade-in starts from alpha 0.
        setVisibility(VISIBLE);
        playingAnim = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        playingAnim.setDuration(300);
        playingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playingAnim = null;
            }
        });
        playingAnim.start();
    }
}
