/*
 * Shows a 60-second countdown that disables the view while running, then restores the default
 * text, re-enables it and notifies FinishListener. All updates go through one Handler:
 * countdownTask reposts itself each second, and reset drops every pending task before posting
 * resetTask. The start time is also kept in a static field shared by every instance, so
 * resumeCounting on a newly built view can carry on a countdown that another instance began within
 * the last minute.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.garrimex.android.R;

/**
 * 倒计时文本
 */
public class CountingText extends TextView {
    private Runnable countdownTask;
    private Runnable resetTask;
    private Handler handler;
    private String defaultText, countdownFormat;

    private boolean counting = false;

    /**
     * 记录开始倒计时的时间，用于维持状态
     */
    private long startTime;
    /**
     * 上一次开始计时的时间
     */
    private static long lastStartTime;

    /**
     * 倒计时结束时回调
     */
    public interface FinishListener {
        void onFinish();
    }

    private FinishListener finishListener;

    public CountingText(Context context) {
        super(context);
        initView(context);
    }

    public CountingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountingText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        Resources res = getResources();
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(R.dimen.passport_counting_text_size));
        setIncludeFontPadding(false);
        setTextColor(res.getColorStateList(R.color.passport_counting_text_bg));

        handler = new Handler();
        countdownFormat = res.getString(R.string.passport_login_sms_countdown);

        countdownTask = new Runnable() {
            @Override
            public void run() {
                // Whole seconds elapsed; a start 12.4 s ago gives past 12 and shows 48. Deriving
                // this from elapsedRealtime rather than counting ticks keeps it right when a post
                // runs late.
                long past = (SystemClock.elapsedRealtime() - startTime) / 1000;
                long duration = 60 - past;
                if (duration > 0) {
                    // countdownFormat must accept one long argument.
                    setText(String.format(countdownFormat, duration));
                    setEnabled(false);
                    handler.postDelayed(countdownTask, 1000);
                } else {
                    setText(defaultText);
                    setEnabled(true);
                    counting = false;

                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }
        };

        resetTask = new Runnable() {
            @Override
            public void run() {
                setText(defaultText);
                setEnabled(true);
            }
        };

        // Runs from every constructor; resetTask reads defaultText only when it runs, so a
        // setDefaultText call made right after construction is still shown.
        reset();
    }

    /**
     * 开始计时
     */
    public void startCounting() {
        counting = true;
        startTime = lastStartTime = SystemClock.elapsedRealtime();
        handler.post(countdownTask);
    }

    /**
     * 重置倒计时
     */
    public void reset() {
        // A null token removes every callback and message on this Handler, including a queued
        // countdownTask.
        handler.removeCallbacksAndMessages(null);

        counting = false;
        handler.post(resetTask);
    }

    /**
     * 是否正在计时
     *
     * @return true表示正在计时，否则表示停止计时
     */
    public boolean isCounting() {
        return counting;
    }

    public void release() {
        this.finishListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置计时状态，将上次启动计时的时间作为此次启动计时的基本时间
     */
    public void resumeCounting() {
        // Example: a start 20 s ago passes the under-60000 ms test and the first tick shows 40; a
        // start 60 s or more ago leaves the view as it is.
        if (SystemClock.elapsedRealtime() - lastStartTime < DateUtils.MINUTE_IN_MILLIS) {
            startTime = lastStartTime;
            counting = true;
            handler.post(countdownTask);
        }
    }

    public void setDefaultText(String text) {
        this.defaultText = text;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
