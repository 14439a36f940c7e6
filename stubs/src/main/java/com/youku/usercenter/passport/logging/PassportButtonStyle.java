// Stand-in for the sign-in SDK's core (not rebuilt): paints the sign-in buttons in the theme colour.
package com.youku.usercenter.passport.logging;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class PassportButtonStyle {

    private static GradientDrawable rounded(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(view.getResources().getDisplayMetrics().density * 4);
        return drawable;
    }

    /** 主按钮：主题色填充 */
    public static void setPrimaryBackground(View view, int color) {
        GradientDrawable drawable = rounded(view);
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    /** 次按钮：主题色描边 */
    public static void setSecondaryBackground(View view, int color) {
        GradientDrawable drawable = rounded(view);
        drawable.setStroke(Math.max(1, (int) view.getResources().getDisplayMetrics().density), color);
        view.setBackground(drawable);
    }

    /** 窗口样式由宿主主题决定，替身不改 */
    public static void applyWindowStyle(Activity activity, boolean lightStatusBar) {
    }
}
