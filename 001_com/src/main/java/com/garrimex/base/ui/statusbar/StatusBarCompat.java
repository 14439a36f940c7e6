/*
 * Window setup that lets page content run under a colored, see-through status bar. It clears the
 * translucent-status flag and enables system bar drawing. It then sets the bar color and asks the
 * decor view to lay content out behind the bar.
 */
package com.garrimex.base.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarCompat {

    /**
     * 半透明灰色的状态栏背景
     */
    private static final int TRANSLUCENT_STATUS_BAR_COLOR = 0x33000000;

    /**
     * 内容延伸到状态栏下面，状态栏变为透明
     *
     * @param hideStatusBarBackground true 完全透明；false 保留一层半透明的灰色
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // With this flag set, the window ignores the color set through setStatusBarColor, so it is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar color set below is drawn only when the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : TRANSLUCENT_STATUS_BAR_COLOR);
        // LAYOUT_FULLSCREEN puts the content under the status bar, and LAYOUT_STABLE keeps the
        // insets the same as system bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
