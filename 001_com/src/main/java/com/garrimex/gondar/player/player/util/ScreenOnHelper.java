/*
 * Adds or clears the window's keep-screen-on flag for the given Activity; the flag has effect
 * while that window is visible.
 */
package com.garrimex.gondar.player.player.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 播放时保持屏幕常亮
 */
public class ScreenOnHelper {

    public static void setScreenOn(Activity activity, boolean screenOn) {
        if (screenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
