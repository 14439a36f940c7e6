/*
 * Contract for a pluggable video view: it is set up with a listener and an environment, reports a
 * player type code, exposes its Android View, and takes the MediaPlayer callbacks on top of the
 * playback controls it inherits.
 */
package com.garrimex.gondar.player.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.garrimex.gondar.player.player.interfaces.IBaseEnv;

public interface IVideoViewAdapter extends IVideoViewControl {
    
    public void init(IVideoViewListener listener, IBaseEnv env);
    
    public int getVideoViewType();

    public View getVideoView();
    
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);

    public void  setOnInfoListener(MediaPlayer.OnInfoListener listener);
    
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);
    
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);
    
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener);
    
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);
    
    /**
     * Integer codes for the player type behind a view; fields in an interface are implicitly
     * public, static and final.
     */
    public static interface VideoViewType {
        int YOUKU        = 1;
        int SYSTEM       = 0;
        int IJK          = 2;
    }

	void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);
}
