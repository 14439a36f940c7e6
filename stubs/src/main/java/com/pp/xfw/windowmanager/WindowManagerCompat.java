// Stand-in for the float-window library's window helper (not rebuilt): adds and removes views through the view's WindowManager.
package com.pp.xfw.windowmanager;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class WindowManagerCompat {

    public static void addView(View view, WindowManager.LayoutParams params) {
        // From Android 8.0 other apps' windows must use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= 26 && (params.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                || params.type == WindowManager.LayoutParams.TYPE_PHONE)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        getWindowManager(view).addView(view, params);
    }

    public static void removeView(View view) {
        // A view already removed has no parent; removing it again is skipped.
        if (view.getParent() != null) {
            getWindowManager(view).removeView(view);
        }
    }

    private static WindowManager getWindowManager(View view) {
        return (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
