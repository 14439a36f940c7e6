/*
 * Adapts an IjkMediaPlayer to the IVideoViewAdapter contract. The source setters hand a source to
 * the player and start asynchronous preparation, and the playback methods delegate straight to the
 * player. Prepared and error events are bridged from Ijk callbacks to the platform MediaPlayer
 * listener types. The error listener is also kept in a field, so a failed setDataSource is
 * reported through the same path. The adapter has no View of its own and reports type 2.
 */
package com.garrimex.gondar.glue.player.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.garrimex.gondar.player.adapter.IVideoViewAdapter;
import com.garrimex.gondar.player.adapter.IVideoViewListener;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class YcPlayer implements IVideoViewAdapter {

    private IjkMediaPlayer ijkMediaPlayer;
    /**
     * Set by setOnErrorListener. The catch blocks in setVideoPath and setVideoURI call it
     * directly, so an error listener must be registered before a source is set; init does this.
     */
    private MediaPlayer.OnErrorListener errorListener;

    public YcPlayer(Context context) {
        ijkMediaPlayer = new IjkMediaPlayer();
    }

    @Override
    public void init(IVideoViewListener videoViewListener, IBaseEnv baseEnv) {
        setOnPreparedListener(videoViewListener);
        setOnBufferingUpdateListener(videoViewListener);
        setOnErrorListener(videoViewListener);
        setOnInfoListener(videoViewListener);
        setOnPreparedListener(videoViewListener);
        setOnVideoSizeChangedListener(videoViewListener);
        setOnSeekCompleteListener(videoViewListener);
    }

    @Override
    public void start() {
        ijkMediaPlayer.start();
    }

    @Override
    public void pause() {
        ijkMediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        // The Ijk duration is a long in milliseconds. The int cast wraps for values above
        // 2,147,483,647 ms, which is about 24.8 days.
        return (int)ijkMediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int)ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        ijkMediaPlayer.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // No buffering figure is tracked here, so callers always see 0 percent.
        return 0;
    }

    @Override
    public boolean canPause() {
        // Pausing is offered only while the player is playing.
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public void stop() {
        ijkMediaPlayer.stop();
    }

    /**
     * Suspend maps to pause(), so resume() calls start() to continue the paused player.
     */
    @Override
    public void suspend() {
        ijkMediaPlayer.pause();
    }

    @Override
    public void resume() {
        ijkMediaPlayer.start();
    }

    /**
     * IOException from setDataSource is printed and reported to the error listener as an I/O
     * error.
     */
    @Override
    public void setVideoPath(String path) {
        try {
            // prepareAsync returns at once, and the onPrepared bridge fires when the source is
            // ready, so start() belongs after that callback.
            ijkMediaPlayer.setDataSource(path);
            ijkMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void setVideoPath(Uri uri) {
        try {
            // Only the path part of the Uri is passed, so its scheme, host and query are dropped.
            ijkMediaPlayer.setDataSource(uri.getPath());
            ijkMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // Unlike setVideoPath(Uri), this uses the Uri's full string form and passes the headers
        // along with it.
        setVideoURI(uri.toString(), headers);
    }

    @Override
    public void setVideoURI(String url, Map<String, String> headers) {
        try {
            ijkMediaPlayer.setDataSource(url, headers);
            ijkMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void destroy() {
        ijkMediaPlayer.release();
    }

    @Override
    public int getVideoViewType() {
        // Type code 2 tells this adapter apart from YoukuVideoViewImpl, which returns 1.
        return 2;
    }

    @Override
    public View getVideoView() {
        // There is no View to add to a layout, so callers get null.
        return null;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        IMediaPlayer.OnPreparedListener onPreparedListener =
            new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Ijk's IMediaPlayer is not passed on; the platform listener receives null in
                    // its place.
                    listener.onPrepared(null);
                }
            };

        ijkMediaPlayer.setOnPreparedListener(onPreparedListener);
    }


    /**
     * The completion, seek-complete, buffering, size-changed and info listeners are accepted but
     * never attached, so those events never reach the caller from this adapter.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {

    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {

    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {

    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
    }

    /**
     * Ijk errors reach the given listener with a null MediaPlayer, as the prepared bridge does.
     */
    @Override
    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return listener.onError(null, what, extra);
            }
        };
        ijkMediaPlayer.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {

    }
}
