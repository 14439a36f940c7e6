/*
 * Listener for request events; PlayManager fires onVideoRequest from requestPlay, and the result
 * callback carries success, source, status and settings.
 */
package com.garrimex.gondar.glue;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;

/**
 * 视频请求监听
 */
public interface IVideoRequestObserver {

    public void onVideoRequest();

    public void onVideoRequestResult(boolean success, VideoSourceInfo videoSourceInfo, VideoStatusInfo videoStatusInfo, PlayerSetting setting);

}
