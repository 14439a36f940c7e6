// Stand-in for the sign-in SDK's core (not rebuilt): small window helpers for the sign-in web pages.
package com.youku.usercenter.passport.logging;

import android.app.Activity;
import android.view.WindowManager;

public final class PassportUiUtils {

    public static void setTranslucent(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 把新的 token 同步给网页（替身的 token 由 cookie 携带，无需同步） */
    public static void syncTokens(Activity activity, String sToken, String yktk) {
    }
}
