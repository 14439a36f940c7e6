/*
 * Playback controls for a video view: set a source by path or URI, optionally with request
 * headers, then start, pause, seek and query state, duration, buffering and position, and release
 * it with destroy.
 */
package com.garrimex.gondar.player.adapter;

import android.net.Uri;

import java.util.Map;

public interface IVideoViewControl {
    public void setVideoPath(String path);
    public void setVideoPath(Uri uri);
    public void setVideoURI(String uri, Map<String, String> headers);
    public void setVideoURI(Uri uri, Map<String, String> headers);

    
    
	public void start();
    public void pause();
    public void resume();
    public void suspend();
    public void stop();
    public void seekTo(int msec);
    
    public boolean canPause();
    public boolean canSeekBackward();
    public boolean canSeekForward();
    public boolean isPlaying();
	public int getDuration();
	public int getBufferPercentage();
	public int getCurrentPosition();
    
    public void destroy();

}
