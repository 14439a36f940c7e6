/*
 * Reads device and app details from system services. Nearly every method turns null results into
 * an empty string or 0. getPackageInfo, getImei and getMacAddress also catch exceptions.
 * getOperatorName, getOperatorNumber and getNetwork have no try.
 */
package com.garrimex.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息；取不到时返回空串（版本号为 0）。
 */
public class SystemUtils {

    public static boolean aboveApiLevel(int level) {
        // The comparison includes the level itself: on SDK 21, aboveApiLevel(21) returns true.
        return Build.VERSION.SDK_INT >= level;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package; any exception gives null, which the callers turn
            // into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 需要 READ_PHONE_STATE 权限，没有时返回空串。
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this call can throw SecurityException, which the
            // catch below turns into an empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getOperatorNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm == null ? null : tm.getNetworkOperator();
        return number == null ? "" : number;
    }

    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is read; all others are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // An interface without a hardware address gives an empty string.
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits followed by a colon. A negative
                    // byte prints as its unsigned value, so (byte) 0xFF gives "FF".
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    // Drops the trailing colon, so the bytes 0A FF give "0A:FF" rather than
                    // "0A:FF:".
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface
        }
        // Also returned when no interface is named wlan0.
        return "";
    }

    /**
     * 网络类型：WIFI、MOBILE 等，无网络时为空串。
     */
    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A known network that is not connected also gives an empty string.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }
}
