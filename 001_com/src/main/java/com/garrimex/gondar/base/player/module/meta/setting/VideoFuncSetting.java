/*
 * Per-video playback options: the kind of client making the request (one of the five constants,
 * default PHONE), a danmaku listener, the client IP, and flags for player support and danmaku,
 * both on by default. Each value is a plain field with a getter and setter. setFrom accepts any
 * int without checking it against the constants.
 */
package com.garrimex.gondar.base.player.module.meta.setting;

public class VideoFuncSetting {

    public static final int PAD = 0;
    public static final int PHONE = 1;
    public static final int PHONE_BROWSER = 2; //手机浏览器
    public static final int PAD_BROWSER = 3;//pad 浏览器
    public static final int HTC = 4; // HTC

    /**
     * Stored as a plain Object, so whoever reads it must cast it to the listener type it expects.
     */
    private Object mDanmakuListener; // 弹幕监听
    private boolean mSupportUplayer = true;// 默认值为true
    private String mClientIp;
    private boolean mDanmakuEnable = true;

    //PAD 0    PHONE 1  PHONE_BROWSER 2
    public int mFrom = PHONE;// 默认手机

    public Object getDanmakuListener() {
        return mDanmakuListener;
    }

    public String getClientIp() {
        return mClientIp;
    }

    public boolean isSupportUplayer() {
        return mSupportUplayer;
    }

    public int getFrom() {
        return mFrom;
    }

    public boolean isDanmakuEnable() {
        return mDanmakuEnable;
    }

    public void setDanmakuListener(Object listener) {
        mDanmakuListener = listener;
    }

    public void setClientIp(String clientIp) {
        mClientIp = clientIp;
    }

    public void setSupportUplayer(boolean supportUplayer) {
        mSupportUplayer = supportUplayer;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setIsDanmakuEnable(boolean isDanmakuEnable) {
        mDanmakuEnable = isDanmakuEnable;
    }
}
