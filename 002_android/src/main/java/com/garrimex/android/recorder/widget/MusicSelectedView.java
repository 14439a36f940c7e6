/*
 * Shows the chosen music's cover as a round image that spins, next to a Lottie animation, and
 * reports taps on the cover to MusicSelectListener. The rotation is loaded once in the
 * constructor. startAnim starts both animations together, and stopAnim halts both together.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.recorder.R;

public class MusicSelectedView extends FrameLayout implements View.OnClickListener {

    public interface MusicSelectListener {
        void onSelectMusic();
    }

    public MusicSelectListener listener;

    private ImageView cdImage;

    private Animation operatingAnim;
    private LottieAnimationView animationView;


    public MusicSelectedView(@NonNull Context context) {
        this(context, null);
    }

    public MusicSelectedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.rec_music_selected_view_layout, this);
        initViews();
        loadAnim();
        addListener();
    }

    private void addListener() {
        cdImage.setOnClickListener(this);
    }

    private void initViews() {
        cdImage = (ImageView) findViewById(R.id.cdImage);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);
    }

    private void loadAnim() {
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rec_publish_music_play_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(linearInterpolator);
        // Repeats the rotation so it keeps spinning until stopAnim cancels it.
        operatingAnim.setRepeatCount(Integer.MAX_VALUE);
    }

    public void startAnim() {
        // Skips the Lottie call when it is already running, so a repeated startAnim leaves it as
        // it is.
        if (!animationView.isAnimating()) {
            animationView.playAnimation();
        }
        if (operatingAnim != null) {
            // The rotation, unlike the Lottie animation, is started again on every call.
            cdImage.startAnimation(operatingAnim);
        }
    }

    public void stopAnim() {
        if (animationView.isAnimating()) {
            animationView.pauseAnimation();
        }
        // Cancels and clears the rotation only once it has started, so calling stopAnim before
        // startAnim leaves the image untouched.
        if (operatingAnim != null && operatingAnim.hasStarted()) {
            operatingAnim.cancel();
            cdImage.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cdImage) {
            if (listener != null) {
                listener.onSelectMusic();
            }
        }
    }

    public void setMusicImg(String url) {
        // A null or empty url is passed on as an empty string, together with the
        // rec_music_selected drawable.
        ImageBinder.bindCircleImage(cdImage, TextUtils.isEmpty(url) ? "" : url, R.drawable.rec_music_selected);
    }
}
