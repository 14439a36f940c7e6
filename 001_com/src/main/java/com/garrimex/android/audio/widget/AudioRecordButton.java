/*
 * Inflates a record button with a scalable background and runs a four-state touch machine that
 * animates that background. A press in NONE enters PENDING, which grows the background from 1.0 to
 * 1.4 over 600 ms; if that run is not cancelled the state becomes RECORDING, which loops a 1.0 to
 * 1.4 scale every 1200 ms. Lifting or cancelling the touch enters CANCELING, which shrinks the
 * background back to 1.0 in 200 ms and then returns to NONE. Every change goes through setState,
 * which notifies the listener and then stops the running animator before starting the next one.
 */
package com.garrimex.android.audio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garrimex.android.R;

public class AudioRecordButton extends FrameLayout implements View.OnTouchListener {
    private View btnRec;
    public View bgRec;
    public State state = State.NONE;
    public OnStateChangeListener onStateChangeListener;
    /**
     * onStateChange cancels and clears all three animators before starting the one for the new
     * state.
     */
    public ValueAnimator animatorPending;
    public ValueAnimator animatorCanceling;
    private ValueAnimator animatorRecording;

    public AudioRecordButton(@NonNull Context context) {
        this(context, null);
    }

    public AudioRecordButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so btn_rec and btn_rec_bg become children of this
        // layout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.rec_audio_record_button, this, true);
        btnRec = findViewById(R.id.btn_rec);
        bgRec = findViewById(R.id.btn_rec_bg);

        btnRec.setOnTouchListener(this);
    }

    public enum State{
        NONE, // 初始状态
        PENDING, // 刚刚按下按钮
        RECORDING, // 按下后的动画结束，进入录制状态
        CANCELING // 手指抬起或触摸被取消
    }

    /**
     * Returning false for ACTION_DOWN (state not NONE) makes Android stop sending the rest of that
     * gesture here, so a press is ignored until the state is back to NONE; MOVE events are
     * consumed with no state change.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        boolean handle = true;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                handle = checkDownEvent();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                handle = checkUpEvent();
                break;
            case MotionEvent.ACTION_CANCEL:
                handle = checkUpEvent();
                break;

        }
        return handle;
    }

    /**
     * UP and CANCEL both end the press from any state, so releasing before the 600 ms pending run
     * ends cancels it and RECORDING is never reached.
     */
    private boolean checkUpEvent() {
        setState(State.CANCELING);
        return false;
    }

    private boolean checkDownEvent() {
        boolean handle = false;
        if (state == State.NONE) {
            handle = true;
            setState(State.PENDING);
        }
        return handle;
    }

    /**
     * The field is updated and the listener told before animators are swapped, so the listener
     * sees the new state while the old animation is still in place.
     */
    public void setState(State state) {
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
        onStateChange(state);
    }

    private void onStateChange(State state) {

        // 取消其他动画 stop other animation
        if (animatorPending != null) {
            // Its onAnimationCancel only sets the listener's own flag, so cancelling it causes no
            // nested state change.
            animatorPending.cancel();
            animatorPending = null;
        }
        if (animatorCanceling != null) {
            // Cancelling the canceling animator calls its onAnimationCancel, which re-enters
            // setState(NONE); the field is nulled first, so that nested call does not cancel it
            // again.
            ValueAnimator canceling = animatorCanceling;
            animatorCanceling = null;
            canceling.cancel();
        }
        if (animatorRecording != null) {
            animatorRecording.cancel();
            animatorRecording = null;
        }

        switch (state) {
            // NONE has no animation; the scale is reset at once so a pending or recording scale
            // cannot linger.
            case NONE:
                bgRec.setScaleX(1.0f);
                bgRec.setScaleY(1.0f);
                break;
            case PENDING:
                playPendingAnimation();
                break;
            case RECORDING:
                playRecordingAnimation();
                break;
            case CANCELING:
                playCancelingAnimation();
                break;
        }



    }

    private void playRecordingAnimation() {
        // 持久缩放动画 拉开再收回的感觉，类似 V ，→ ∨ → ∧ → 不断循环的动画
        animatorRecording = ValueAnimator.ofFloat(1,1.4f);
        animatorRecording.setInterpolator(new VInterpolator());
        animatorRecording.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                String message = "animation -> " + animation.getAnimatedValue();
                bgRec.setScaleX((Float) animation.getAnimatedValue());
                bgRec.setScaleY((Float) animation.getAnimatedValue());

            }
        });
        // -1 is ValueAnimator.INFINITE, so the loop runs until the next state change cancels it.
        animatorRecording.setRepeatCount(-1);
        animatorRecording.setDuration(1200);
        animatorRecording.start();
        // 动画不销毁
    }

    private void playPendingAnimation() {
        animatorPending = ValueAnimator.ofFloat(1.0f,1.4f);
        animatorPending.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                bgRec.setScaleX((Float) animation.getAnimatedValue());
                bgRec.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        // Android calls onAnimationEnd after onAnimationCancel as well, so isCanceled stops a
        // cancelled press from still advancing to RECORDING.
        animatorPending.addListener(new AnimatorListenerAdapter() {

            boolean isCanceled = false;
            @Override public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isCanceled = true;
            }

            @Override public void onAnimationEnd(Animator animation) {
                if (!isCanceled) {
                    setState(State.RECORDING);
                    animatorPending = null;
                }
            }

        });
        animatorPending.setDuration(600);
        animatorPending.start();
    }

    private void playCancelingAnimation() {
        // Starts from the current scale, so a release at any point shrinks smoothly: released at
        // 1.2 it runs 1.2 to 1.0 in 200 ms, and from 1.0 it simply holds for 200 ms.
        animatorCanceling = ValueAnimator.ofFloat(bgRec.getScaleX(), 1.0f);
        animatorCanceling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                bgRec.setScaleX((Float) animation.getAnimatedValue());
                bgRec.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        animatorCanceling.addListener(new AnimatorListenerAdapter() {
            // After a cancel Android also calls onAnimationEnd, so NONE is set and the listener
            // notified twice.
            @Override public void onAnimationCancel(Animator animation) {
                setState(State.NONE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                setState(State.NONE);
                bgRec.setScaleX(1.0f);
                bgRec.setScaleY(1.0f);
                animatorCanceling = null;
            }
        });
        animatorCanceling.setDuration(200);
        animatorCanceling.start();
    }

    public interface OnStateChangeListener{
        void onStateChange(State state);
    }
}
