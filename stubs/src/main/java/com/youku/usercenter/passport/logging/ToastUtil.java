// Stand-in for the sign-in SDK's core (not rebuilt): toasts, the keyboard and app lookups for the sign-in screens.
package com.youku.usercenter.passport.logging;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.youku.usercenter.passport.view.CustomToast;

public final class ToastUtil {
    private static Toast sToast;

    public static void show(Context context, String message) {
        show(context, message, CustomToast.TYPE_ALERT);
    }

    /** type：1 成功，2 失败（图标不同）；可在任意线程调用 */
    public static void show(final Context context, final String message, final int type) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                CustomToast toast = new CustomToast(context.getApplicationContext(), type);
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                sToast = toast;
            }
        });
    }

    public static void cancel(Context context) {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    public static void showNotInitialized(Activity activity) {
        show(activity, "登录服务尚未初始化，请稍后再试");
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getLogPrefix() {
        return "YKLogin";
    }

    /** 视频客户端（用于授权登录）是否已安装；替身环境中没有 */
    public static boolean isYoukuInstalled(Context context) {
        return false;
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return null;
        }
    }

    /** 应用签名的标识；替身不校验签名 */
    public static String getAppUuid(Context context, String packageName) {
        return null;
    }

    /** 在授权平台登记的应用 id；替身没有登记 */
    public static String getAppId(Context context, String packageName) {
        return null;
    }
}
