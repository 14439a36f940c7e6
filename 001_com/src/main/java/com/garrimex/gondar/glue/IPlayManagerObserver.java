/*
 * Full PlayManager observer: request events plus request-start, video-start, destroy and back-key
 * hooks; a true onKeyBack stops later observers.
 */
package com.garrimex.gondar.glue;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;

/**
 * 观察者模式
 */
public interface IPlayManagerObserver extends IVideoRequestObserver{
    public void onRequestPlay(VideoRequestInfo request, PlayerSetting setting);
    public void onVideoStart();
    public void onDestroy();
    public boolean onKeyBack();
}
