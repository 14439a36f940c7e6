/*
 * Joins the seven MediaPlayer callback interfaces into one type, so one object can take all of
 * them, as IVideoViewAdapter.init expects.
 */
package com.garrimex.gondar.player.adapter;

import android.media.MediaPlayer;

public interface IVideoViewListener extends
    MediaPlayer.OnVideoSizeChangedListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener, 
    MediaPlayer.OnSeekCompleteListener {
	
}
