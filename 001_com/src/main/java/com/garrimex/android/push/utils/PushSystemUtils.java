/*
 * Thin wrappers over system services that report keyguard, screen, notification-permission and
 * process state. Each method fetches its service from the given context on every call and keeps no
 * state.
 */
package com.garrimex.android.push.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;

import java.util.List;

/**
 * 描述: 推送相关系统状态
 */
public class PushSystemUtils {

    /**
     * 是否设置了锁屏密码（安全锁屏：图案、PIN、密码等）
     */
    public static boolean checkPasswordToUnLock(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True whenever a secure lock such as a PIN, pattern or password is set, even if the
        // device is unlocked right now.
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * 当前是否处于锁屏状态（需要解锁）
     */
    public static boolean checkUnLock(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing, whether or not it is secure.
        return keyguardManager.isKeyguardLocked();
    }

    /**
     * 屏幕是否亮着
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive is true when the device is ready for user interaction, normally meaning
        // the screen is on.
        return powerManager.isInteractive();
    }

    /**
     * 系统通知开关是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reflects the app-level notification switch in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 指定名称的进程是否在运行（只能查到本应用的进程）
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not running.
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Exact, case-sensitive match on the full process name, so a process with a ":suffix"
            // must be asked for with that suffix.
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
