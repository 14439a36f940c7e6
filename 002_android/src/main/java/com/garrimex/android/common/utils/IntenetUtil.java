/*
 * Network checks before publishing: whether a connection is up, whether it is Wi-Fi, and whether
 * settings allow uploads off Wi-Fi. The first two read the active network through the
 * application-wide context.
 */
package com.garrimex.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrimex.base.RippleApi;
import com.garrimex.base.manager.SettingPreferenceManager;

/**
 * 发布前的网络检查
 */
public class IntenetUtil {

    /**
     * 是否有可用网络
     */
    public static boolean hasInternet() {
        NetworkInfo info = getActiveNetworkInfo();
        // With no active network, for example in airplane mode, info is null and the result is
        // false.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否为WiFi
     */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        // isConnected is required as well, so Wi-Fi that is still connecting counts as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 设置里是否允许非WiFi下上传
     */
    public static boolean uploadSettingIsOk() {
        return SettingPreferenceManager.ALLOW_4G_UPLOAD.getBoolean();
    }

    private static NetworkInfo getActiveNetworkInfo() {
        // Relies on RippleApi's context being initialised before any check runs.
        ConnectivityManager cm = (ConnectivityManager) RippleApi.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
