/*
 * Plays a one-shot Lottie animation from the asset "anim_up.json", centred over the card's
 * interaction_root container. animate() builds the animation view and its layout params on first
 * use, attaches the view, and starts playback. The end callback hides and detaches the view and
 * clears animing, so calls made while a run is in progress are ignored.
 */
package com.garrimex.colossus.ui.page;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garrimex.android.R;
import com.garrimex.base.utils.DPUtils;

public class UpAnimPresenter {
    public LottieAnimationView animationView;

    public ViewGroup view;


    /**
     * Set when animate() starts a run and cleared in onAnimationEnd; while it is true, animate()
     * does nothing.
     */
    public boolean animing;

    private RelativeLayout.LayoutParams params;

    /**
     * The card layout must contain interaction_root as a ViewGroup, or the cast fails.
     */
    public UpAnimPresenter(View card) {
        view = (ViewGroup) card.findViewById(R.id.interaction_root);
    }

    public void animate() {
        if (!animing) {
            initAnimationViewIfNeed();
            // The same view is reused for every run, so it is first detached from any earlier
            // parent; adding a view that already has a parent throws IllegalStateException.
            if (animationView.getParent() != null) {
                ((ViewGroup) animationView.getParent()).removeView(animationView);
            }
            view.addView(animationView, params);
            // Set before playback, so a second call that arrives before onAnimationStart is
            // already rejected.
            animing = true;
            animationView.setAnimation("anim_up.json");
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationView.setVisibility(View.VISIBLE);
                    animing = true;
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    animationView.setVisibility(View.GONE);
                    // Removing the view after each run keeps the overlay out of the container
                    // between runs.
                    view.removeView(animationView);
                    animing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animationView.playAnimation();
        }
    }

    private void initAnimationViewIfNeed() {
        if (animationView == null) {
            // Built only once: each side is 150 dp converted to pixels, centred in the parent.
            params = new RelativeLayout.LayoutParams(DPUtils.dp2px(150.0f), DPUtils.dp2px(150.0f));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            animationView = new LottieAnimationView(view.getContext());
        }
    }
}
