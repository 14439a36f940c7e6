/*
 * Holds source-side facts about a played stream: the CDN address and video code, which are set
 * through setters, plus the video resolution.
 */
package com.garrimex.gondar.base.player.module.meta.status;

public class SourceStatusRec{

    /**
     * The defaults are an empty string and 0, so the getters return these instead of null before
     * any setter runs.
     */
    private String mCdnIP = "";
    private int mVideoCode = 0;
    /*
     视频分辨率
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public SourceStatusRec() {
    }

    public String getCdnIP() {
        return mCdnIP;
    }

    public int getVideoCode() {
        return mVideoCode;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setCdnIP(String cdnIP) {
        this.mCdnIP = cdnIP;
    }

    public void setVideoCode(int videoCode) {
        this.mVideoCode = videoCode;
    }

}
