/*
 * Shows short, centered text toasts from any thread by posting to the main looper. One Toast and
 * its TextView are created lazily on the main thread and then reused, so each message replaces the
 * text of the shared view.
 */
package com.garrimex.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;

public class YCToast {
    public static Toast toast;
    public static TextView msgView;



    private static Handler handler = new Handler(Looper.getMainLooper());


    public static void show(final @StringRes int textRes) {
        // The string is resolved on the calling thread through RippleApi's context.
        show(RippleApi.getInstance().context.getString(textRes));
    }

    public static void show(final String text) {
        handler.post(new Toaster(text));
    }

    public static void initToast(){
        Context context = RippleApi.getInstance().context;

        toast = new Toast(context);
        msgView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.rip2_toast_yc, null);
        toast.setView(msgView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

    }

    private static class Toaster implements Runnable {
        private String msg;

        private Toaster(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // Created on first use; later messages reuse the same toast instead of creating new
            // ones.
            if (toast == null) {
               initToast();
            }

            msgView.setText(msg);
            toast.show();
        }
    }
}
