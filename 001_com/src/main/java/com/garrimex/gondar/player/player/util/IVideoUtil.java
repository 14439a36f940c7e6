/*
 * Lets the host module report device orientation and supply its Activity, which GestureDelegate
 * prefers over its own Context when changing brightness and volume.
 */
package com.garrimex.gondar.player.player.util;

import android.app.Activity;

/**
 * 用于获取屏幕方向的Util类，自模块实现
 * */
public interface IVideoUtil {

    /**
     * 屏幕方向
     * */
    enum DeviceOrientation {
        UNKNOWN,
        ORIENTATION_PORTRAIT,
        ORIENTATION_REVERSE_LANDSCAPE,

        ORIENTATION_REVERSE_PORTRAIT,
        ORIENTATION_LANDSCAPE,
    }

    /**
     * 获取屏幕方向
     * */
    DeviceOrientation getCurrentOrientation();

    /**
     * 获取当前Activity
     * @return 获得当前Activity,仅在不会泄露的情况下使用(Activity不能持有播放器)
     * */
    Activity getHostActivity();
}
