/*
 * Shows one-time guidance hints over a fading overlay: a bottom slide-down hint and a centre
 * double-click hint. Each entry point returns early if its GuidencePrf flag says it has been
 * shown, and otherwise sets the flag, so each hint appears at most once. Only one hint is visible
 * at a time. The shared handler and hideDelayed runnable hide the overlay after 3 seconds unless a
 * tap on it hides it first.
 */
package com.garrimex.colossus.ui.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.colossus.util.GuidencePrf;

public class GuidenceManager {
    public View bg;
    private View view;
    private View center;
    private View bottom;
    private Handler handler = new Handler();
    private Runnable hideDelayed = new Runnable() {
        @Override
        public void run() {
            hideBg();
        }
    };

    public GuidenceManager(View view) {
        this.view = view;
        initView(view);
    }

    private void initView(View view) {
        bg = view.findViewById(R.id.guidence);
        center = bg.findViewById(R.id.guidence_center);
        bottom = bg.findViewById(R.id.guidence_bottom);
    }

    /**
     * The flag is recorded as soon as the hint is displayed, not when it is dismissed.
     */
    public void timeToShowSlideDown() {
        if (GuidencePrf.COLOSSUS_SHOWED_SLIDE_DOWN.hasShown()) {
            return;
        }
        showBg();
        show(bottom);
        GuidencePrf.COLOSSUS_SHOWED_SLIDE_DOWN.show();
        // Auto-hide after 3000 ms; a tap before then cancels this in hideBg.
        handler.postDelayed(hideDelayed, 3000);
    }

    public void timeToShowDoubleClick() {
        if (GuidencePrf.COLOSSUS_SHOWED_DOUBLE_CLICK.hasShown()) {
            return;
        }
        showBg();
        show(center);
        GuidencePrf.COLOSSUS_SHOWED_DOUBLE_CLICK.show();
        handler.postDelayed(hideDelayed, 3000);
    }

    /**
     * Hides both hints before showing the chosen one, so the two never appear together.
     */
    private void show(View view) {
        center.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    private void showBg() {
        bg.setVisibility(View.VISIBLE);
        // Fades in from transparent; making the overlay clickable lets a tap on it dismiss it.
        ObjectAnimator.ofFloat(bg, "alpha", 0, 1).start();
        bg.setClickable(true);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBg();
            }
        });
    }

    public void hideBg() {
        // removeCallbacks drops every pending post of hideDelayed, so after a tap the timer cannot
        // fire, even if both hints queued it.
        handler.removeCallbacks(hideDelayed);
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(bg, "alpha", 1, 0);
        bgAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only when the fade-out ends, so the fade stays visible; clickability
                // is removed at once, below.
                bg.setVisibility(View.GONE);
            }
        });
        bgAnim.start();
        bg.setClickable(false);
        bg.setOnClickListener(null);
    }


}
