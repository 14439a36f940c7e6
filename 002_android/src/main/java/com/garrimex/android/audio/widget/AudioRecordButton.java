/*
 * Inflates a record button over a background view and turns touches on the button into a
 * four-state cycle, shown by scaling the background. A press in NONE moves to PENDING, which grows
 * the background from 1.0 to 1.4 over 600 ms and then moves itself to RECORDING, a pulse that
 * repeats until the next state change. A release or touch cancel moves to CANCELING, which shrinks
 * the background back to 1.0 over 200 ms and then returns to NONE. Every change goes through
 * setState, which stores the state, tells the optional listener, cancels any running animator and
 * then starts the animator for the new state.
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

import com.garrimex.recorder.R;

public class AudioRecordButton extends FrameLayout implements View.OnTouchListener {
	
	private View btnRec;
	public View bgRec;
	
	public AudioRecordButton(@NonNull Context context) {
		this(context, null);
	}
	
	public AudioRecordButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AudioRecordButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		LayoutInflater.from(context).inflate(R.layout.rec_audio_record_button, this, true);
		
		btnRec = findViewById(R.id.btn_rec);
		bgRec = findViewById(R.id.btn_rec_bg);
		
		btnRec.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press in NONE is consumed and starts PENDING; in any other state false is
				// returned, so the touch goes on to the button's own handling.
				handled = checkDownEvent();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handled = checkUpEvent();
				break;

			default:
		}
		return handled;
	}
	
	private boolean checkUpEvent() {
		setState(State.CANCELING);
		// Moves to CANCELING from any state, NONE included, and never consumes the event.
		return false;
	}
	
	private boolean checkDownEvent() {
		boolean handled = false;
		if (state == State.NONE) {
			handled = true;
			setState(State.PENDING);
		}
		return handled;
	}
	
	public enum State {
		NONE, PENDING, RECORDING, CANCELING
	}
	
	public State state = State.NONE;
	@SuppressWarnings("WeakerAccess")
	public void setState(State state) {
		this.state = state;
		// The listener sees the new state after it is stored but before the animations switch.
		if (onStateChangeListener != null) {
			onStateChangeListener.onStateChange(state);
		}
		
		onStateChange(state);
	}
	
	private void onStateChange(State state) {
		if (animatorPending != null) {
			animatorPending.cancel();
			animatorPending = null;
		}
		
		if (animatorCanceling != null) {
			// The field is cleared before cancel() because the cancel listener calls
			// setState(NONE), which re-enters this method; with the field already null, that
			// nested call skips this block.
			ValueAnimator canceling = animatorCanceling;
			animatorCanceling = null;
			canceling.cancel();
		}
		
		if (animatorRecording != null) {
			animatorRecording.cancel();
			animatorRecording = null;
		}
		
		switch (state) {
			case NONE:
				bgRec.setScaleX(1f);
				bgRec.setScaleY(1f);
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

			default:
		}
	}
	
	private ValueAnimator animatorRecording;
	private void playRecordingAnimation() {
		animatorRecording = ValueAnimator.ofFloat(1.0f, 1.4f);
		// VInterpolator gives fraction 1 at each cycle's start and end and 0 at mid-cycle, so the
		// scale runs from 1.4 down to 1.0 and back to 1.4, and repeats join without a jump.
		animatorRecording.setInterpolator(new VInterpolator());
		animatorRecording.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				String log = "animation -> " + animation.getAnimatedValue();
				bgRec.setScaleX((Float) animation.getAnimatedValue());
				bgRec.setScaleY((Float) animation.getAnimatedValue());
			}
		});
		
		// -1 is ValueAnimator.INFINITE: the pulse runs until onStateChange cancels it.
		animatorRecording.setRepeatCount(-1);
		animatorRecording.setDuration(1200);
		
		animatorRecording.start();
	}
	
	public ValueAnimator animatorPending;
	private void playPendingAnimation() {
		animatorPending = ValueAnimator.ofFloat(1.0f, 1.4f);
		animatorPending.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				bgRec.setScaleX((Float) animation.getAnimatedValue());
				bgRec.setScaleY((Float) animation.getAnimatedValue());
			}
		});
		
		animatorPending.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator calls onAnimationEnd after onAnimationCancel too; this flag stops a
			// cancelled grow from moving on to RECORDING.
			boolean isCanceled = false;
			
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				isCanceled = true;
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!isCanceled) {
					setState(State.RECORDING);
					animatorPending = null;
				}
			}
		});
		
		animatorPending.setDuration(600);
		animatorPending.start();
	}
	
	public ValueAnimator animatorCanceling;
	private void playCancelingAnimation() {
		// Starts from the current scale, so the shrink continues from wherever the earlier
		// animation stopped, e.g. 1.2 down to 1.0 over the fixed 200 ms.
		animatorCanceling = ValueAnimator.ofFloat(bgRec.getScaleX(), 1.0f);
		animatorCanceling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				bgRec.setScaleX((Float) animation.getAnimatedValue());
				bgRec.setScaleY((Float) animation.getAnimatedValue());
			}
		});
		
		animatorCanceling.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				setState(State.NONE);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				setState(State.NONE);
				bgRec.setScaleX(1f);
				bgRec.setScaleY(1f);
				
				animatorCanceling = null;
			}
		});
		
		animatorCanceling.setDuration(200);
		animatorCanceling.start();
	}
	
	public OnStateChangeListener onStateChangeListener;
	public interface OnStateChangeListener {
		void onStateChange(State state);
	}
}
