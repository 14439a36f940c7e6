/*
 * Per-playback status record holding what the player learns during one play: play code and
 * progress, current and previous video quality, connection and first-frame delays, stream
 * averages, network speed bounds, and error details from the request, player and network layers.
 * Most values are private behind getters, while the stream averages, first-frame delay, initial
 * flag and sps success flag are public fields written directly. The three error-info references
 * stay null until their setters run.
 */
package com.garrimex.gondar.base.player.module.meta.status;

import com.garrimex.gondar.base.player.PlayerErrorInfo;
import com.garrimex.gondar.base.player.VideoRequestErrorInfo;
import com.garrimex.gondar.base.player.module.PlayerNetworkErrorInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;

public class PlayStatusRec {

    /**
     * 观看视频播放代码
     */
    private String mPlayCode;
    private int mProgress;
    /**
     * Field initializers run for each new instance, so both qualities copy the global setting at
     * construction time, and later changes to the global setting do not reach an existing record.
     */
    private int mCurrentVideoQuality = GlobalFuncSetting.getInstance().getVideoQuality();
    /**
     * setCurrentVideoQuality changes only the current quality, so this copy keeps the
     * construction-time value and the two can differ after that call.
     */
    private int mLastVideoQuality = GlobalFuncSetting.getInstance().getVideoQuality();
    private int mVideoConnectDelayTime;  // 连库时间

    private VideoRequestErrorInfo mVideoRequestErrorInfo;
    private PlayerErrorInfo mPlayerErrorInfo;

    private int mDanmakuDurationOutter;
    private int mDanmakuDurationInner;

    private PlayerNetworkErrorInfo mPlayerNetworkErrorInfo;
    /**
     * These averages default to 0.0, so a zero read cannot be told apart from a value that was
     * never written.
     */
    public double mAvgKeyFrameSize = 0;
    public double mAvgVideoBitrate = 0;
    public double mVideoFrameRate = 0;
    public int mRealConnectToFirstFrameDelay; //首帧时间影响
    private int mNetSpeedAvg;
    private int mNetSpeedMax;
    private int mNetSpeedMin;
    /**
     * Int flag defaulting to 0; it is public and also has a setter, so it can be written either
     * way.
     */
    public int mIsInitial = 0;
    private int mHttpRedirectType;
    /**
     * Starts as an empty string rather than null.
     */
    private String mAdRsReqTimes = "";
    private long mSpsUrlReqTimes;
    public boolean isSpsSuccess = false;

    public String getPlayCode(){
        return mPlayCode;
    }
    public int getProgress() {
        return mProgress;
    }
    public int getCurrentVideoQuality() {
        return mCurrentVideoQuality;
    }
    public int getLastVideoQuality() {
        return mLastVideoQuality;
    }
    public VideoRequestErrorInfo getVideoRequestErrorInfo() {
        return mVideoRequestErrorInfo;
    }
    public PlayerErrorInfo getPlayerErrorInfo() {
        return mPlayerErrorInfo;
    }
    public double getAvgKeyFrameSize() {
        return mAvgKeyFrameSize;
    }
    public double getAvgVideoBitrate() {
        return mAvgVideoBitrate;
    }
    public double getVideoFrameRate() {
        return mVideoFrameRate;
    }
    public int getRealConnectToFirstFrameDelay() {
        return mRealConnectToFirstFrameDelay;
    }
    public int getIsInitial() {
        return mIsInitial;
    }
    public int getHttpRedirectType() {
        return mHttpRedirectType;
    }
    public String getAdRsReqTimes() {
        return mAdRsReqTimes;
    }
    public int getVideoConnectDelayTime() {
        return mVideoConnectDelayTime;
    }
    public long getSpsUrlReqTimes() {
        return mSpsUrlReqTimes;
    }
    public int getNetSpeedAvg(){
        return mNetSpeedAvg;
    }
    public int getNetSpeedMax(){
        return mNetSpeedMax;
    }
    public int getNetSpeedMin(){
        return mNetSpeedMin;
    }
    public int getDanmakuDurationOutter() {
        return mDanmakuDurationOutter;
    }
    public int getDanmakuDurationInner() {
        return mDanmakuDurationInner;
    }
    public PlayerNetworkErrorInfo getPlayerNetworkErrorInfo() {
        return mPlayerNetworkErrorInfo;
    }


    public void setIsInitial(int isInitial) {
        mIsInitial = isInitial;
    }
    public void setPlayerNetworkErrorInfo(PlayerNetworkErrorInfo mPlayerNetworkErrorInfo) {
        this.mPlayerNetworkErrorInfo = mPlayerNetworkErrorInfo;
    }
    public void setPlayerErrorInfo(PlayerErrorInfo mPlayerErrorInfo) {
        this.mPlayerErrorInfo = mPlayerErrorInfo;
    }
    public void setVideoRequestErrorInfo(VideoRequestErrorInfo mVideoRequestErrorInfo) {
        this.mVideoRequestErrorInfo = mVideoRequestErrorInfo;
    }
    public void setCurrentVideoQuality(int mCurrentVideoQuality) {
        this.mCurrentVideoQuality = mCurrentVideoQuality;
    }


    public PlayStatusRec() {

    }
}
