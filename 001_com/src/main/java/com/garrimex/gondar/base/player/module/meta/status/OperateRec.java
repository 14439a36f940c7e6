/*
 * Plain mutable record of video-quality switch statistics. For each of the three target qualities
 * (SD, HD, HD2) it keeps a switch count and a loading time, all starting at zero. It has no logic
 * of its own, and every setter replaces the stored value rather than adding to it, so callers that
 * accumulate must read, combine and write back.
 */
package com.garrimex.gondar.base.player.module.meta.status;

public class OperateRec {
    private int mVideoQualityToSDTimes = 0;
    /**
     * Loading times are longs while counts are ints; no unit conversion happens here, so a value
     * keeps whatever unit the caller stored.
     */
    private long mVideoQualityToSDLoadingTime = 0;
    private int mVideoQualityToHDTimes = 0;
    private long mVideoQualityToHDLoadingTime = 0;
    private int mVideoQualityToHD2Times = 0;
    private long mVideoQualityToHD2LoadingTime = 0;

    public OperateRec() {
    }

    public int getVideoQualityToSDTimes() {
        return mVideoQualityToSDTimes;
    }

    public long getVideoQualityToSDLoadingTime() {
        return mVideoQualityToSDLoadingTime;
    }

    public int getVideoQualityToHDTimes() {
        return mVideoQualityToHDTimes;
    }

    public long getVideoQualityToHDLoadingTime() {
        return mVideoQualityToHDLoadingTime;
    }

    public int getVideoQualityToHD2Times() {
        return mVideoQualityToHD2Times;
    }

    public long getVideoQualityToHD2LoadingTime() {
        return mVideoQualityToHD2LoadingTime;
    }

    public void setVideoQualityToSDTimes(int mVideoQualityToSDTimes) {
        this.mVideoQualityToSDTimes = mVideoQualityToSDTimes;
    }

    public void setVideoQualityToSDLoadingTime(long mVideoQualityToSDLoadingTime) {
        this.mVideoQualityToSDLoadingTime = mVideoQualityToSDLoadingTime;
    }

    public void setVideoQualityToHDTimes(int mVideoQualityToHDTimes) {
        this.mVideoQualityToHDTimes = mVideoQualityToHDTimes;
    }

    public void setVideoQualityToHDLoadingTime(long mVideoQualityToHDLoadingTime) {
        this.mVideoQualityToHDLoadingTime = mVideoQualityToHDLoadingTime;
    }

    public void setVideoQualityToHD2Times(int mVideoQualityToHD2Times) {
        this.mVideoQualityToHD2Times = mVideoQualityToHD2Times;
    }

    public void setVideoQualityToHD2LoadingTime(long mVideoQualityToHD2LoadingTime) {
        this.mVideoQualityToHD2LoadingTime = mVideoQualityToHD2LoadingTime;
    }
}
