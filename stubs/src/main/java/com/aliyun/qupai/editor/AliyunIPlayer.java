// Stand-in for the short-video SDK's (com.aliyun) editor player. Times are in microseconds.
package com.aliyun.qupai.editor;

public interface AliyunIPlayer {

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnPlayCallbackListener(OnPlayCallback callback);

    void start();

    void seek(long timeUs);

    void pause();

    void resume();

    void stop();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    int getRotation();

    void setAudioSilence(boolean silence);

    /** 0-200, 100 = the original volume. */
    void setVolume(int volume);
}
