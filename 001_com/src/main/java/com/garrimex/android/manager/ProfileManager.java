/*
 * Reads channel identifiers from two sources, system properties set on preinstalled builds and
 * meta-data in this app's manifest, and returns an empty string whenever a value is missing. Two
 * checks compare a version code stored in SpManager with the installed one to detect an upgrade.
 */
package com.garrimex.android.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garrimex.android.Garrimex;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.utils.SystemUtils;

/**
 * 渠道信息：默认 pid，预装包与安装包中的 pid、渠道号（安装包的取自 manifest meta-data）。
 */
public class ProfileManager {

    /**
     * 默认（官网）渠道 pid
     */
    public static String Wireless_pid = "garrimex_android";

    private static final String META_PID = "garrimex_pid";
    private static final String META_CHANNEL_ID = "garrimex_channel_id";

    /**
     * 与存储 pid 时记录的版本号不同，说明升级了
     */
    public static boolean hasNewVersion() {
        // With nothing stored, the default 0 is compared, so a first run also counts as a new
        // version whenever the installed version code is nonzero.
        return SpManager.getInstance().get("versionCode", 0) != SystemUtils.getVersionCode(Garrimex.context);
    }

    /**
     * 与存储渠道号时记录的版本号不同，说明升级了
     */
    public static boolean hasNewVersionWithChannel() {
        return SpManager.getInstance().get("versionCode_channel", 0) != SystemUtils.getVersionCode(Garrimex.context);
    }

    /**
     * 预装渠道的 pid，取自系统属性 ro.garrimex.pid，非预装时为空串
     */
    public static String getPreInstallPid() {
        return getSystemProperty("ro.garrimex.pid");
    }

    public static String getApkPid(Context context) {
        return getMetaData(context, META_PID);
    }

    /**
     * 预装渠道号，取自系统属性 ro.garrimex.channelid，非预装时为空串
     */
    public static String getPreInstallChannelId() {
        return getSystemProperty("ro.garrimex.channelid");
    }

    public static String getApkChannelId() {
        return getMetaData(Garrimex.context, META_CHANNEL_ID);
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Meta-data values may be non-strings such as integers, so they are turned into text;
            // a missing bundle or key yields an empty string.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is called by reflection with an
            // empty default, and any failure also returns an empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
