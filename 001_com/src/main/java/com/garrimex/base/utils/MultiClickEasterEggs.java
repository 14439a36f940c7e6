/*
 * Fires EasterEggsListener.onAction after count clicks on the bound view, as long as each click
 * comes within one second of the previous one. After any longer pause, a delayed main-thread
 * message resets the counter.
 */
package com.garrimex.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 重复点击N次，响应事件
 */
public class MultiClickEasterEggs {

    public int times;
    public int count = 10;
    public View view;
    public EasterEggsListener easterEggsListener;
    public Handler handler;

    public MultiClickEasterEggs bind(View view, EasterEggsListener listener) {
        this.view = view;
        this.easterEggsListener = listener;
        this.times = 0;
        // The handler is built once per instance and reused when bind is called again.
        // removeMessages below drops any reset still queued from an earlier binding.
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    times = 0;
                }
            };
        }
        handler.removeMessages(0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click cancels the pending reset before counting. With count 10, the tenth
                // quick click fires onAction and sets times back to 0. A count of 1 or less fires
                // on every click.
                handler.removeMessages(0);
                times++;
                if (times >= count) {
                    times = 0;
                    if (easterEggsListener != null) {
                        easterEggsListener.onAction(MultiClickEasterEggs.this.view);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
        return this;
    }

    /**
     * onClick reads count on each click, so a change takes effect at once, even after bind.
     */
    public MultiClickEasterEggs setClickCount(int count) {
        this.count = count;
        return this;
    }

    public interface EasterEggsListener {
        void onAction(View view);
    }
}
