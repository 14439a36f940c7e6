/*
 * Contract for a player with start, pause, resume, stop and seek, volume and mute, an event
 * callback, and queries for duration, position, rotation and frame size.
 */
package com.garrimex.android.common.core.inter;

import com.garrimex.android.common.core.callback.PlayerCallback;

/**
 * 播放
 */
public interface PlayerInterface {
    void init();
    boolean isPlaying();
    void start();
    void pause();
    void resume();
    void stop();
    void seek(long startTime);
    void setVolume(int volume);
    void setAudioSilence(boolean isMuting);
    void setPlayerCallback(PlayerCallback callback);
    long getDuration();
    long getCurrentPosition();
    int getVideoRotation();
    int getVideoWidth();
    int getVideoHeight();
}
