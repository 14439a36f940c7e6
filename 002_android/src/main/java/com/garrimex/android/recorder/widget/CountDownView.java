/*
 * Shows a whole-second countdown in one text view and tells an optional listener on each tick and
 * when it ends. setCountdownTime stores the start value. startCountDown shows it and posts
 * countDownRunnable one second later. The runnable re-posts itself each second, lowering lastTime,
 * until it reaches zero. stopCountDown cancels the pending tick and returns the seconds left.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.base.RippleApi;
import com.garrimex.recorder.R;

public class CountDownView extends FrameLayout {


    public CountDownListener listener;

    public interface CountDownListener {
        void countDowning();

        void countDownOver();
    }

    public int lastTime; // 倒计时倒数。。

    public int countDowntime;//倒计时的时间

    public TextView countdownTime;


    public CountDownView(@NonNull Context context) {
        this(context, null);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.rec_recorder_countdown_view, this);
        initViews();
    }

    private void initViews() {
        countdownTime = (TextView) findViewById(R.id.countdownTime);
        countdownTime.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());
    }

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace for a start of 3: the first run gives 2 and calls countDowning, the next gives
            // 1, and the third gives 0, which hides the number and calls countDownOver instead of
            // re-posting.
            lastTime -= 1;
            if (lastTime <= 0) {
                countdownTime.setVisibility(View.GONE);
                HandlerUtils.clearRunnable(this);
                if (listener != null) {
                    listener.countDownOver();
                }
            } else {
                HandlerUtils.postDelay(this, 1000);
                countdownTime.setVisibility(View.VISIBLE);
                countdownTime.setText(String.valueOf(lastTime));
                if (listener != null) {
                    listener.countDowning();
                }
            }
        }
    };

    public void setCountdownTime(int time) {
        lastTime = time;
        countDowntime = time;
        countdownTime.setText(String.valueOf(time));
    }

    public void startCountDown() {
        // Each start begins from the stored value, not from where a stopped countdown left off.
        // With 0 or less the number is shown, but no tick is posted and the listener is never
        // called.
        lastTime = countDowntime;
        countdownTime.setVisibility(View.VISIBLE);
        countdownTime.setText(String.valueOf(lastTime));
        if (lastTime > 0) {
            HandlerUtils.postDelay(countDownRunnable, 1000);
        }
    }

    // 先停止计时器,再拿剩余时间
    public int stopCountDown() {
        // Hides the whole view, which startCountDown does not undo because it only changes the
        // number's visibility.
        setVisibility(View.GONE);
        HandlerUtils.clearRunnable(countDownRunnable);
        return lastTime;
    }


}
