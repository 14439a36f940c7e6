/*
 * Holds a video request failure as an error code, an HTTP status and a message, all fixed by the
 * constructor.
 */
package com.garrimex.gondar.base.player;

/**
 * 播放器错误类
 */

public class VideoRequestErrorInfo {
    private int mErrorCode = 0;
    private int mHttpStatus = 0;
    private String mErrorMsg = "";

    public VideoRequestErrorInfo(int code, int stataus, String msg) {
        mErrorCode = code;
        mHttpStatus = stataus;
        // Stored as given, so a null msg replaces the empty-string default.
        mErrorMsg = msg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }


}
