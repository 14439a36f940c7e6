/*
 * Mutable holder for the current request, resolved source, playback status and player settings,
 * created lazily by PlayManager and read by Gondar's getters. Setters store the given reference as
 * is, with no null check. Settings and status are filled in PlayManager's constructor and the
 * request on each requestPlay; the source is filled only when setVideoSourceInfo is called.
 */
package com.garrimex.gondar.glue;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;

/**
 * 播放信息数据
 */
public class PlayModel {
    private VideoRequestInfo mVideoRequestInfo;
    /**
     * Null until setVideoSourceInfo is called.
     */
    private VideoSourceInfo mVideoSourceInfo;
    private VideoStatusInfo mVideoStatusInfo;
    private PlayerSetting mPlayerSetting;

    public VideoRequestInfo getVideoRequestInfo() {
        return mVideoRequestInfo;
    }

    public void setVideoRequestInfo(VideoRequestInfo mVideoRequestInfo) {
        this.mVideoRequestInfo = mVideoRequestInfo;
    }

    public VideoSourceInfo getVideoSourceInfo() {
        return mVideoSourceInfo;
    }

    public void setVideoSourceInfo(VideoSourceInfo mVideoSourceInfo) {
        this.mVideoSourceInfo = mVideoSourceInfo;
    }

    public VideoStatusInfo getVideoStatusInfo() {
        return mVideoStatusInfo;
    }

    public void setVideoStatusInfo(VideoStatusInfo mVideoStatusInfo) {
        this.mVideoStatusInfo = mVideoStatusInfo;
    }

    public PlayerSetting getPlayerSetting() {
        return mPlayerSetting;
    }

    public void setPlayerSetting(PlayerSetting mPlayerSetting) {
        this.mPlayerSetting = mPlayerSetting;
    }

}
