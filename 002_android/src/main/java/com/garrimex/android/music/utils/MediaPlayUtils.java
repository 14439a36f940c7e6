/*
 * Wraps one ExoPlayApi as a process-wide player: getPlayerInstance creates it lazily and each
 * PlayApi call is forwarded to it. On top it keeps isAudioPlayerPlaying, set by start and cleared
 * by pause, which MusicDataProvider reads to hold back list results during playback. release frees
 * the player and drops the singleton, so the next getPlayerInstance builds a fresh one whose flag
 * starts false.
 */
package com.garrimex.android.music.utils;

import android.content.Context;
import android.net.Uri;

import com.garrimex.android.player.PlayApi;
import com.garrimex.android.player.exo.ExoPlayApi;
import com.garrimex.android.player.listener.OnCompletionListener;
import com.garrimex.android.player.listener.OnPreparedListener;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.android.player.listener.OnVideoSizeChangeListener;
import com.garrimex.base.RippleApi;

/**
 * 音乐播放工具类
 */

public class MediaPlayUtils implements PlayApi {
    private static MediaPlayUtils mediaPlayUtils;
    private ExoPlayApi exoPlayApi;
    /**
     * Changes only in start and pause; release and playback completion leave it as it was on this
     * instance.
     */
    public boolean isAudioPlayerPlaying;//播放

    private MediaPlayUtils() {
        exoPlayApi = new ExoPlayApi();
    }


    public static MediaPlayUtils getPlayerInstance() {
        if (mediaPlayUtils == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two players.
            synchronized (MediaPlayUtils.class) {
                if (mediaPlayUtils == null)
                    mediaPlayUtils = new MediaPlayUtils();
            }
        }
        return mediaPlayUtils;
    }


    @Override
    public void init(Context context) {
        // The context argument is ignored; the player is set up with the context stored in
        // RippleApi.
        exoPlayApi.init(RippleApi.getInstance().context);
    }

    @Override
    public void start() {
        exoPlayApi.start();
        isAudioPlayerPlaying = true;
    }

    @Override
    public void pause() {
        if (exoPlayApi != null) {
            exoPlayApi.pause();
            isAudioPlayerPlaying = false;
            MusicLogCatUtil.e("player pause执行了" + isAudioPlayerPlaying);
        }
    }

    @Override
    public void setMute(boolean mute) {
        exoPlayApi.setMute(mute);
    }

    @Override
    public void release() {
        exoPlayApi.release();
        // Callers still holding the old instance keep a released player; get a new one through
        // getPlayerInstance after this.
        mediaPlayUtils = null;
    }

    @Override
    public long getDuration() {
        return exoPlayApi.getDuration();
    }

    @Override
    public void seekTo(long duration) {
        exoPlayApi.seekTo(duration);
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayApi.getCurrentPosition();
    }


    @Override
    public void setVideoUri(Uri uri, boolean loopPlayback) {
        // Also used for audio here; loopPlayback is passed straight to the player.
        exoPlayApi.setVideoUri(uri, loopPlayback);
    }

    @Override
    public void setLoopRange(long start, long end) {
        exoPlayApi.setLoopRange(start, end);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        exoPlayApi.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener onVideoSizeChangeListener) {
        exoPlayApi.setOnVideoSizeChangeListener(onVideoSizeChangeListener);
    }

    @Override
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        exoPlayApi.setOnProgressListener(onProgressListener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        exoPlayApi.setOnCompletionListener(onCompletionListener);
    }
}
