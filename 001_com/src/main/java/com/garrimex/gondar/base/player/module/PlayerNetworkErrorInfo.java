/*
 * Parses a semicolon-separated network error report into nine string fields: error id, CDN flag,
 * IP, URL, last action, K time, CDN time, cache size and total size. creat returns null for any
 * input that does not split into exactly nine parts. No field is converted to a number, so callers
 * get the raw text.
 */
package com.garrimex.gondar.base.player.module;

import android.text.TextUtils;

/**
 * 播放器网络错误信息的封装
 */

public class PlayerNetworkErrorInfo {
    private String mErrorId;
    private String mIsCDN;
    private String mIP;
    private String mURL;
    private String mLastAction;
    private String mKTime;
    private String mCDNTime;
    private String mCacheSize;
    private String mTotalSize;

    /**
     * Example: "e1;1;ip;u;act;10;20;30;40" splits into nine parts, assigned to the fields in that
     * order; eight or ten parts give null.
     */
    public static PlayerNetworkErrorInfo creat(String content) {
        PlayerNetworkErrorInfo error = null;
        // A null or empty content skips parsing and returns null.
        if (!TextUtils.isEmpty(content)) {
            try {
                final String[] split = content.split(";");
                // String.split drops trailing empty strings, so input whose last fields are empty,
                // such as "a;b;c;d;e;f;g;;", yields fewer than nine parts and returns null.
                if (split != null && split.length == 9) {
                    error = new PlayerNetworkErrorInfo();
                    error.setErrorId(split[0]);
                    error.setIsCDN(split[1]);
                    error.setIP(split[2]);
                    error.setURL(split[3]);
                    error.setLastAction(split[4]);
                    error.setKTime(split[5]);
                    error.setCDNTime(split[6]);
                    error.setCacheSize(split[7]);
                    error.setTotalSize(split[8]);
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so the caller receives whatever error
                // holds at that point rather than an exception.
                e.printStackTrace();
            }
        }
        return error;
    }


    public String getErrorId() {
        return mErrorId;
    }

    public String getIsCDN() {
        return mIsCDN;
    }

    public String getIP() {
        return mIP;
    }

    public String getURL() {
        return mURL;
    }

    public String getLastAction() {
        return mLastAction;
    }

    public String getKTime() {
        return mKTime;
    }

    public String getCDNTime() {
        return mCDNTime;
    }

    public String getCacheSize() {
        return mCacheSize;
    }

    public String getTotalSize() {
        return mTotalSize;
    }

    public void setErrorId(String errorId) {
        this.mErrorId = errorId;
    }

    public void setIsCDN(String isCDN) {
        this.mIsCDN = isCDN;
    }

    public void setIP(String IP) {
        this.mIP = IP;
    }

    public void setURL(String URL) {
        this.mURL = URL;
    }

    public void setLastAction(String lastAction) {
        this.mLastAction = lastAction;
    }

    public void setKTime(String KTime) {
        this.mKTime = KTime;
    }

    public void setCDNTime(String CDNTime) {
        this.mCDNTime = CDNTime;
    }

    public void setCacheSize(String cacheSize) {
        this.mCacheSize = cacheSize;
    }

    public void setTotalSize(String totalSize) {
        this.mTotalSize = totalSize;
    }

}
