/*
 * Process-wide PlayApi that forwards every playback call to one ExoPlayApi, adding only a playing
 * flag and a duration-in-seconds helper. getPlayerInstance builds it lazily with double-checked
 * locking, and release frees the player and clears the singleton so the next getPlayerInstance
 * creates a fresh wrapper and ExoPlayApi.
 */
package com.garrimex.android.music.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.garrimex.android.music.entity.MusicEntry;
import com.garrimex.android.player.PlayApi;
import com.garrimex.android.player.exo.ExoPlayApi;
import com.garrimex.android.player.listener.OnCompletionListener;
import com.garrimex.android.player.listener.OnPreparedListener;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.android.player.listener.OnVideoSizeChangeListener;
import com.garrimex.base.RippleApi;

public class MediaPlayUtils implements PlayApi {
    private static MediaPlayUtils mediaPlayUtils;
    /**
     * Changed only by start and pause; completion inside the player does not clear it.
     */
    public boolean isAudioPlayerPlaying;
    private ExoPlayApi exoPlayApi;

    public static MediaPlayUtils getPlayerInstance() {
        if (mediaPlayUtils == null) {
            synchronized (MediaPlayUtils.class) {
                if (mediaPlayUtils == null) {
                    mediaPlayUtils = new MediaPlayUtils();
                }
            }
        }
        return mediaPlayUtils;
    }

    private MediaPlayUtils() {
        exoPlayApi = new ExoPlayApi();
    }

    @Override
    public void init(Context context) {
        // The context argument is ignored; the player gets RippleApi's stored context instead.
        exoPlayApi.init(RippleApi.getInstance().context);
    }

    @Override
    public void start() {
        exoPlayApi.start();
        isAudioPlayerPlaying = true;
    }

    @Override
    public void pause() {
        // Only pause checks the player for null; the flag is cleared only when the pause is
        // forwarded.
        if (exoPlayApi != null) {
            exoPlayApi.pause();
            isAudioPlayerPlaying = false;
            Log.e("LocalMusic","-----------player pause执行了"+isAudioPlayerPlaying);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        exoPlayApi.setMute(isMute);
    }

    @Override
    public void release() {
        exoPlayApi.release();
        // References still held to this instance keep pointing at the released player, while
        // getPlayerInstance will build a new one.
        mediaPlayUtils = null;
    }

    @Override
    public long getDuration() {
        return exoPlayApi.getDuration();
    }

    @Override
    public void seekTo(long position) {
        exoPlayApi.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayApi.getCurrentPosition();
    }

    @Override
    public void setVideoUri(Uri uri, boolean autoPlay) {
        exoPlayApi.setVideoUri(uri, autoPlay);
    }

    @Override
    public void setLoopRange(long intime, long outTime) {
        exoPlayApi.setLoopRange(intime, outTime);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        exoPlayApi.setOnPreparedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        exoPlayApi.setOnVideoSizeChangeListener(listener);
    }

    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        exoPlayApi.setOnProgressListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        exoPlayApi.setOnCompletionListener(listener);
    }

    /**
     * Returns seconds; for the millisecond cases length is rounded up past 500, e.g. 183600 gives
     * 183 then 184, and any other type returns length unchanged as seconds already.
     */
    public int getDurationSecond(MusicEntry musicEntry,int type){
        int second;
        // length is in milliseconds for type 1 and for local music of type 0
        if(type==1||(type==0&&musicEntry.isUsedLoaclMusic)){
            second=musicEntry.length/1000;
            if(musicEntry.length%1000>500){
                second++;
            }
        }else{
            second=musicEntry.length;
        }
        return second;
    }


}
